// Stand-in for the camera library's device quirks.
package androidx.camera.camera2.internal.compat.quirk

class TorchFlashRequiredFor3aUpdateQuirk(@JvmField val a: t.k_2)

class CaptureSessionOnClosedNotCalledQuirk

class ExtraSupportedSurfaceCombinationsQuirk

class SmallDisplaySizeQuirk

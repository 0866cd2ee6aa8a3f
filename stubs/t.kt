// Stand-in for the camera library's camera2 compat wrappers.
package t

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.os.Handler

class k_2(private val characteristics: CameraCharacteristics) {
    fun <T> a(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}

class m_2(@JvmField val a: CameraDevice, @JvmField val b: Any?)

class h_2(@JvmField val a: CameraCaptureSession, @JvmField val b: Any?)

class n_2(@JvmField val a: Handler)

class i_2(@JvmField val a: Handler)

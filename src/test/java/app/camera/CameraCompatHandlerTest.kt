/*
 * Robolectric tests that build CameraCompatHandler from an integer kind, a wrapped object or both,
 * then check the results through its kind, its target or the objects it was given. Helpers create
 * shadow camera characteristics, open a shadow camera and collect flows synchronously, so no test
 * needs a real device or a coroutine scope. Some tests touch process-wide state: shadow
 * file-system stats, shadow logs and the shared quirk list. The test that adds a quirk removes it
 * again in a finally block.
 */
package app.camera

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class CameraCompatHandlerTest {
    /**
     * The Robolectric application, used for the camera system service and for the app's string
     * resources.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * runBlocking waits for the whole flow and rethrows anything the flow throws, so assertThrows
     * sees the original exception.
     */
    private fun collect(flow: Flow<Any?>): List<Any?> = runBlocking { flow.toList() }

    /**
     * A null key leaves the characteristics empty, which the dynamic-range test uses for its
     * no-data case.
     */
    private fun <T> characteristics(key: CameraCharacteristics.Key<T>?, value: T?): t.k_2 {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        if (key != null) shadowOf(characteristics).set(key, value)
        return t.k_2(characteristics)
    }

    /**
     * Registers camera 0 with empty characteristics and opens it. onOpened is posted to the main
     * looper, so without the idle call device stays null and the final !! throws.
     */
    private fun openCamera(): CameraDevice {
        val manager = context.getSystemService(CameraManager::class.java)!!
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        var device: CameraDevice? = null
        manager.openCamera("0", object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                device = camera
            }

            override fun onDisconnected(camera: CameraDevice) {}

            override fun onError(camera: CameraDevice, error: Int) {}
        }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        return device!!
    }

    @Test
    fun flowFromBlockSendsValuesInOrderAndAlwaysFinishesTheSafeCollector() {
        var safe: y5.h_2? = null
        val values = collect(CameraCompatHandler {
            // The cast checks that the block runs with a y5.h_2 as its receiver; any other
            // collector fails the test with ClassCastException.
            safe = this as y5.h_2
            emit(1)
            emit("two")
        })
        assertEquals(listOf(1, "two"), values)
        assertTrue(safe!!.finished)

        // Cleared so the next check cannot pass on the collector left over from the first run.
        safe = null
        assertThrows(IllegalArgumentException::class.java) {
            collect(CameraCompatHandler {
                safe = this as y5.h_2
                throw IllegalArgumentException()
            })
        }
        // finished is expected even when the block throws, and the exception must still reach the
        // caller.
        assertTrue(safe!!.finished)
    }

    @Test
    fun flowForwardingHandsTheWrappedFlowsValuesOn() {
        val inner = CameraCompatHandler {
            emit(1)
            emit(2)
        }
        // Kind 26 wrapping another flow must pass 1 and 2 through unchanged and in order.
        assertEquals(listOf(1, 2), collect(CameraCompatHandler(26, inner)))
    }

    @Test
    fun cameraDeviceAndCaptureSessionGetTheApi28Wrappers() {
        val device = openCamera()
        val handler = Handler(Looper.getMainLooper())
        val deviceCompat = CameraCompatHandler(device, handler)
        // A device gets kind 6, and a t.m_2 target whose a field is the same device object.
        assertEquals(6, deviceCompat.kind)
        assertSame(device, (deviceCompat.target as t.m_2).a)

        var session: CameraCaptureSession? = null
        // One surface on texture 0 is enough for the shadow camera to configure a session; the
        // idle delivers onConfigured.
        device.createCaptureSession(listOf(Surface(SurfaceTexture(0))), object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(s: CameraCaptureSession) {
                session = s
            }

            override fun onConfigureFailed(s: CameraCaptureSession) {}
        }, handler)
        shadowOf(Looper.getMainLooper()).idle()
        val sessionCompat = CameraCompatHandler(session!!, handler)
        // A capture session gets kind 4, and a t.h_2 target holding the same session.
        assertEquals(4, sessionCompat.kind)
        assertSame(session, (sessionCompat.target as t.h_2).a)
    }

    @Test
    fun setCursorIconSetsTheSystemIconOfTheName() {
        val view = q4.a_2(context)
        // Kind 0 over a p.e_2 whose l is the view; after each call the icon type is read back from
        // the view.
        val handler = CameraCompatHandler(0, p.e_2(view, null))
        handler.setCursorIcon("move")
        assertEquals(1013, view.pointerIcon.type)
        // The shared table is read after the first call and compared again at the end, so later
        // calls must reuse it rather than build a new one.
        val table = p.e_2.n
        handler.setCursorIcon("grab")
        assertEquals(1020, view.pointerIcon.type)
        handler.setCursorIcon("unknown")
        // A name with no entry must fall back to type 1000 rather than keep the previous icon.
        assertEquals(1000, view.pointerIcon.type)
        assertSame(table, p.e_2.n)
    }

    @Test
    fun getLocalizedStringReadsTheAppsStringInTheLocale() {
        val handler = CameraCompatHandler(0, b_2(context))
        // A null locale reads the default resources and "fr" reads the French ones, so app_name
        // must exist in both; a missing key must give null, not an exception.
        assertEquals("Camera", handler.getLocalizedString("app_name", null))
        assertEquals("Caméra", handler.getLocalizedString("app_name", "fr"))
        assertNull(handler.getLocalizedString("no_such_string", "fr"))
    }

    @Test
    fun torchFlashModeOnlyWithTheQuirkAndACameraLackingAeMode5() {
        // Builds a kind-21 handler over a quirk list that holds only
        // TorchFlashRequiredFor3aUpdateQuirk, whose characteristics list the given AE modes.
        fun torch(vararg modes: Int) = CameraCompatHandler(
            a4.k_2(mutableListOf(TorchFlashRequiredFor3aUpdateQuirk(characteristics(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, modes)))),
            21
        ).shouldUseTorchFlashMode()
        // Modes 0, 1, 2 lack 5, so torch flash is expected; modes 1, 5 include 5, so it is not.
        assertTrue(torch(0, 1, 2))
        assertFalse(torch(1, 5))
        assertFalse(CameraCompatHandler(a4.k_2(mutableListOf()), 21).shouldUseTorchFlashMode())
    }

    @Test
    fun availableBytesOfTheOutputFilesDirectory() {
        // Path /videos gets 100 blocks, 20 free and 10 available. ShadowStatFs counts 4096-byte
        // blocks, so 10 * 4096 = 40960 bytes are expected.
        ShadowStatFs.registerStats("/videos", 100, 20, 10)
        assertEquals(10L * 4096, CameraCompatHandler(w0.m_2(w0.n_2(File("/videos/a.mp4")))).getAvailableBytes2())
        // A relative path matches no registered stats and must give Long.MAX_VALUE; kind 28 with a
        // null target must fail an assertion.
        assertEquals(Long.MAX_VALUE, CameraCompatHandler(w0.m_2(w0.n_2(File("a.mp4")))).getAvailableBytes2())
        assertThrows(AssertionError::class.java) { CameraCompatHandler(28, null).getAvailableBytes2() }
    }

    @Test
    fun futureCallbacksCompleteOrFailTheirFuture() {
        val failure = IllegalStateException()
        // Each kind from 8 to 13 gets a success, a failure and a cancellation, each on a fresh
        // future.
        for (kind in 8..13) {
            val succeeded = t4.j0_2()
            // Kind 13 is given the Int 7 and must store the Long 7; kind 11 must store the given
            // object itself; the other kinds must complete with null.
            val value = if (kind == 13) 7 else z.g0_2()
            CameraCompatHandler(kind, succeeded).n(value)
            assertEquals(if (kind == 13) 7L else if (kind == 11) value else null, succeeded.get())

            val failed = t4.j0_2()
            CameraCompatHandler(kind, failed).k(failure)
            // join wraps the failure in a CompletionException, so the test compares its cause with
            // the original exception.
            assertSame(failure, assertThrows(Exception::class.java) { failed.join() }.cause)

            val cancelled = t4.j0_2()
            CameraCompatHandler(kind, cancelled).k(z.n_2())
            // With z.n_2, kinds 10, 11 and 13 must leave the future not completed exceptionally,
            // and kinds 8, 9 and 12 must complete it exceptionally. For example, kind 8 gives
            // isCompletedExceptionally true, so both sides are false.
            assertEquals(kind in listOf(10, 11, 13), !cancelled.isCompletedExceptionally)
        }
    }

    @Test
    fun captureSessionOpenFailureFinishesClosingOnlyInStates4To6() {
        // Every state is tried, and the opener must always be stopped. Only states whose h code
        // (ordinal + 1) is 4 to 6 must end RELEASED: OPENING has code 4 and moves, RELEASING has
        // code 7 and stays.
        for (state in s.h_2.entries) {
            val session = s.k1_2().apply { j = state }
            CameraCompatHandler(2, session).k(RuntimeException())
            assertTrue(session.d.stopped)
            val expected = if (s.h_2.h(state) in 4..6) s.h_2.RELEASED else state
            assertEquals(expected, session.j)
        }
        val session = s.k1_2().apply { j = s.h_2.OPENING }
        // A CancellationException while OPENING must leave the state unchanged.
        CameraCompatHandler(2, session).k(CancellationException())
        assertEquals(s.h_2.OPENING, session.j)
        // Three CaptureSession log lines are expected across all nine failures in this test.
        assertEquals(3, ShadowLog.getLogsForTag("CaptureSession").size)
    }

    @Test
    fun synchronizedSessionOpenFailureTellsSurfacesOnceAndLeavesTheRepository() {
        val repository = s.l2_2()
        val session = s.m2_2(repository)
        val surfaces = listOf(f0.b1_2(), f0.b1_2())
        session.k = surfaces
        repository.e.add(session)
        val handler = CameraCompatHandler(3, session)
        handler.k(RuntimeException())
        // After the second failure each surface count must still be 1 and k must be cleared, yet
        // the repository must record the session for both calls.
        handler.k(RuntimeException())
        assertEquals(listOf(1, 1), surfaces.map { it.count })
        assertNull(session.k)
        assertTrue(session.u.cancelled)
        assertEquals(listOf(session, session), repository.failed)
        assertTrue(repository.e.isEmpty())
    }

    @Test
    fun recorderEncodingsEndFinalizesTheRecording() {
        // Builds a recorder whose current recording r has v set from ignored, with D as given and
        // U set to 3.
        fun recorder(d: Any?, ignored: Boolean = false) = w0.d0_2().apply {
            r = w0.l0_2().apply { v = ignored }
            D = d
            U = 3
        }
        // A failure must end the recording with 8 when D is null and with 6 when D is set, and
        // must leave end null when v is true.
        for ((recorder, expected) in listOf(recorder(null) to 8, recorder(Any()) to 6, recorder(null, true) to null)) {
            val recording = recorder.r!!
            CameraCompatHandler(22, recorder).k(RuntimeException())
            assertEquals(expected, recording.end)
        }
        val recorder = recorder(null)
        val recording = recorder.r!!
        // A successful n with an empty list must end the recording with 3.
        CameraCompatHandler(22, recorder).n(listOf<Any>())
        assertEquals(3, recording.end)
        // A recorder with no recording must throw IllegalStateException on failure.
        assertThrows(IllegalStateException::class.java) { CameraCompatHandler(22, w0.d0_2()).k(RuntimeException()) }
    }

    @Test
    fun videoEncoderConfigurationFailureIsHandled() {
        val session = p0.h_2()
        // Kind 0 over a p0.h_2 must mark it failed and write one log line under the tag
        // VideoEncoderSession.
        CameraCompatHandler(0, session).k(RuntimeException())
        assertTrue(session.failed)
        assertEquals(1, ShadowLog.getLogsForTag("VideoEncoderSession").size)
    }

    @Test
    fun fromCharacteristicsWrapsTheCamerasDynamicRangeProfiles() {
        val profiles = DynamicRangeProfiles(longArrayOf(DynamicRangeProfiles.HLG10, DynamicRangeProfiles.HLG10, 0))
        val handler = CameraCompatHandler.fromCharacteristics(
            characteristics(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES, profiles)
        )
        assertEquals(16, handler.kind)
        // The target must be a u.c_2 that holds the same profiles object.
        assertSame(profiles, (handler.target as u.c_2).a)
        // Characteristics without profiles must return the shared u.d_2.a instance, not a new
        // handler.
        assertSame(u.d_2.a, CameraCompatHandler.fromCharacteristics(characteristics<Any>(null, null)))
    }

    @Test
    fun quirkLookupsHoldTheQuirkOrNull() {
        assertNull(CameraCompatHandler(18).target)
        assertNull(CameraCompatHandler(0).target)
        val quirk = ExtraSupportedSurfaceCombinationsQuirk()
        // The quirk list is process-wide, so the quirk is removed in finally; this keeps later
        // tests from seeing it even when the assertion fails.
        v.a_2.a_3.a.add(quirk)
        try {
            assertSame(quirk, CameraCompatHandler(18).target)
        } finally {
            v.a_2.a_3.a.remove(quirk)
        }
        val closedQuirk = CaptureSessionOnClosedNotCalledQuirk()
        // Kind 3 over a quirk list must return the CaptureSessionOnClosedNotCalledQuirk it holds,
        // and null when the list is empty.
        assertSame(closedQuirk, CameraCompatHandler(a4.k_2(mutableListOf(closedQuirk)), 3).target)
        assertNull(CameraCompatHandler(a4.k_2(mutableListOf()), 3).target)
    }
}

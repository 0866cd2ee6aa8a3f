/*
 * Bundles unrelated camera, flow, cursor and resource helpers into one class, choosing the
 * behaviour by the integer kind stored at construction beside a single untyped target. Each
 * constructor fixes both fields, and each method casts target to the type its kind expects, so a
 * method called on an instance built for another kind can fail on that cast. collect serves the
 * flow kinds 26 and 27, while k and n route failure and success callbacks by kind. The companion
 * factory returns either a kind-16 instance built from camera characteristics or a shared fallback
 * value.
 */
package app.camera

import android.content.Context
import android.content.res.Configuration
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH
import android.os.Build
import android.os.Handler
import android.os.StatFs
import android.view.PointerIcon

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk

import b2.u_2

import d4.g0_2

import f0.b1_2

import io.flutter.view.p_2

import j0.c_2

import java.util.concurrent.CancellationException

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import p.e_2

import s.h_2
import s.k1_2
import s.m2_2
import s.o_2

import t.i_2
import t.k_2

import t4.j0_2
import t4.m1_2

import w0.d0_2
import w0.m_2

import z.n_2

/**
 * Instances act as a callback through k and n, as a Flow through collect, and as a plain holder
 * for the helper methods; both fields are val, so nothing changes after construction.
 */
open class CameraCompatHandler : c_2<Any?>, p_2, Flow<Any?> {
    // Selects which of the handled behaviours this instance performs.
    @JvmField
    val kind: Int
    /**
     * Its type depends on kind: a quirk lookup result, a suspend block, a flow, a wrapped camera
     * object, output options, or the object that k and n act on.
     */
    @JvmField
    val target: Any?

    constructor(i: Int, obj: Any?) {
        this.kind = i
        this.target = obj
    }

    /**
     * Kind 21 stores the torch-flash quirk read by shouldUseTorchFlashMode; every other kind
     * stores the lookup for the capture-session-closed quirk instead.
     */
    constructor(quirks: a4.k_2, i: Int) {
        this.kind = i
        when (i) {
            21 -> this.target = quirks.x(TorchFlashRequiredFor3aUpdateQuirk::class.java)
            else -> this.target = quirks.x(CaptureSessionOnClosedNotCalledQuirk::class.java)
        }
    }

    /**
     * Both branches query the same quirk source v.a_2.a_3; kind 18 asks for the extra surface
     * combinations quirk, any other kind for the small display size quirk.
     */
    constructor(i: Int) {
        this.kind = i
        when (i) {
            18 -> this.target = v.a_2.a_3.x(ExtraSupportedSurfaceCombinationsQuirk::class.java)
            else -> this.target = v.a_2.a_3.x(SmallDisplaySizeQuirk::class.java)
        }
    }

    /**
     * Kind 28 is the only kind getAvailableBytes2 accepts.
     */
    constructor(m: m_2) {
        this.kind = 28
        this.target = m
    }

    /**
     * Kind 27 supplies the block that collect runs for every non-26 kind.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) {
        this.kind = 27
        this.target = block
    }

    // Kind 26 forwards to the wrapped flow; otherwise the stored block runs against a safe collector.
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Kind 26 expects target to be a Flow and forwards its items through a collector wrapped
        // in u_2.
        if (this.kind == 26) {
            (this.target as Flow<Any?>).collect(u_2(collector, 1))
            return
        }
        // Every other kind must hold a suspend block here; the block emits through a collector
        // built from the caller's collector and the current coroutine context, never through the
        // raw collector.
        val safeCollector = y5.h_2(collector, coroutineContext)
        try {
            (this.target as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            // Running m() in finally means it happens whether the block completes, throws or is
            // cancelled.
            safeCollector.m()
        }
    }

    /**
     * The handler is only used below API 28; on 28 and above the device is wrapped with null, so
     * the handler argument is ignored.
     */
    constructor(device: CameraDevice, handler: Handler) {
        this.kind = 6
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.target = t.m_2(device, null)
        } else {
            this.target = e_2(device, t.n_2(handler))
        }
    }

    /**
     * Same split as the device constructor: the handler matters only below API 28.
     */
    constructor(session: CameraCaptureSession, handler: Handler) {
        this.kind = 4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.target = t.h_2(session, null)
        } else {
            this.target = e_2(session, i_2(handler))
        }
    }

    /**
     * Looks the cursor name up in a name-to-system-icon table, falling back to 1000 for unknown
     * names, then sets that system icon on the view held by target.
     */
    fun setCursorIcon(cursorType: String) {
        val view = (this.target as e_2).l as q4.a_2
        val pointerIcon = view.run {
            // The table is built on the first call and kept in the shared static e_2.n, so later
            // calls on any instance reuse it.
            if (e_2.n == null) {
                e_2.n = g0_2(0).apply {
                    put("alias", 1010)
                    // Several names share one value, e.g. allScroll and move both give 1013, and
                    // resizeLeft, resizeRight, resizeColumn and resizeLeftRight all give 1014.
                    put("allScroll", 1013)
                    put("basic", 1000)
                    put("cell", 1006)
                    put("click", 1002)
                    put("contextMenu", 1001)

                    put("copy", 1011)
                    put("forbidden", 1012)
                    put("grab", 1020)
                    put("grabbing", 1021)
                    put("help", 1003)
                    put("move", 1013)
                    put("none", 0)
                    put("noDrop", 1012)
                    put("precise", 1007)
                    put("text", 1008)
                    put("resizeColumn", 1014)
                    put("resizeDown", 1015)
                    put("resizeDownLeft", 1016)
                    put("resizeDownRight", 1017)
                    put("resizeLeft", 1014)
                    put("resizeLeftRight", 1014)
                    put("resizeRight", 1014)
                    put("resizeRow", 1015)
                    put("resizeUp", 1015)
                    put("resizeUpDown", 1015)
                    put("resizeUpLeft", 1017)
                    put("resizeUpRight", 1016)
                    put("resizeUpLeftDownRight", 1017)
                    put("resizeUpRightDownLeft", 1016)
                    put("verticalText", 1009)
                    put("wait", 1004)
                    put("zoomIn", 1018)
                    put("zoomOut", 1019)
                }
            }

            e_2.n!!
        }.getOrDefault(cursorType, 1000)
        view.setPointerIcon(PointerIcon.getSystemIcon(view.context, pointerIcon))
    }

    /**
     * Returns the named string resource, optionally in another locale, or null when no such
     * resource exists.
     */
    fun getLocalizedString(resourceName: String, localeTag: String?): String? {
        val context: Context = (this.target as b_2).b
        var localizedContext = context
        // A copy of the configuration is changed, so the original context keeps its locale and
        // only the derived context sees the new one.
        if (localeTag != null) {
            val locale = b_2.a(localeTag)
            val config = Configuration(context.resources.configuration)
            config.setLocale(locale)
            localizedContext = context.createConfigurationContext(config)
        }
        // The lookup uses the app's own package name; getIdentifier returns 0 for an unknown name,
        // so a missing resource yields null rather than an exception.
        val identifier = localizedContext.resources.getIdentifier(
            resourceName,
            "string",
            context.packageName
        )
        if (identifier != 0) return localizedContext.resources.getString(identifier)
        return null
    }

    /**
     * True only when the quirk is present and either the API is below 28 or o_2.v on quirk.a
     * returns something other than CONTROL_AE_MODE_ON_EXTERNAL_FLASH; a null target gives false.
     * Every call logs the result.
     */
    fun shouldUseTorchFlashMode(): Boolean {
        val quirk = this.target as TorchFlashRequiredFor3aUpdateQuirk?
        val shouldUseFlashModeTorch = quirk != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
            o_2.v(quirk.a, CONTROL_AE_MODE_ON_EXTERNAL_FLASH) != CONTROL_AE_MODE_ON_EXTERNAL_FLASH)
        v4.v_2.b("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: $shouldUseFlashModeTorch")
        return shouldUseFlashModeTorch
    }

    /**
     * Reports free bytes of the directory holding the output file, returning Long.MAX_VALUE when
     * that lookup throws a RuntimeException.
     */
    fun getAvailableBytes2(): Long {
        val outputOptions = this.target as m_2?
        return try {
            // A null or non-m_2 target throws AssertionError, which is an Error and so is not
            // caught by the RuntimeException handler below.
            if (outputOptions !is m_2) {
                throw AssertionError("Unknown OutputOptions: $outputOptions")
            }
            // A missing parent directory fails the !! with a NullPointerException, which is caught
            // below and turned into Long.MAX_VALUE.
            val parentFile = outputOptions.b.c.parentFile!!
            StatFs(parentFile.path).availableBytes
        } catch (e: RuntimeException) {
            v4.v_2.o("OutputStorageImpl", "Fail to access the available bytes.", e)
            Long.MAX_VALUE
        }
    }

    /**
     * Failure callback: kinds 8, 9 and 12 pass the throwable on to target through m1_2.a; kinds
     * 10, 11 and 13 treat an n_2 throwable as a success with null.
     */
    override fun k(th: Throwable) {
        when (this.kind) {
            8 -> {
                m1_2.a(th, this.target as j0_2?)
            }

            9 -> {
                m1_2.a(th, this.target as j0_2?)
            }

            10 -> {
                val future = this.target as j0_2?
                if (th is n_2) {
                    m1_2.b(null, future)
                } else {
                    m1_2.a(th, future)
                }
            }

            11 -> {
                val future = this.target as j0_2?
                if (th is n_2) {
                    m1_2.b(null, future)
                } else {
                    m1_2.a(th, future)
                }
            }

            12 -> {
                m1_2.a(th, this.target as j0_2?)
            }

            13 -> {
                val future = this.target as j0_2?
                if (th is n_2) {
                    m1_2.b(null, future)
                } else {
                    m1_2.a(th, future)
                }
            }

            // Under the session lock, d.p() always runs; the session is only logged and closed
            // through e() when its state maps to 4, 5 or 6 and the failure is not a cancellation.
            2 -> {
                val captureSession = this.target as k1_2
                synchronized(captureSession.a_3) {
                    captureSession.d.p()
                    when (h_2.h(captureSession.j)) {
                        4, 5, 6 -> {
                            if (th !is CancellationException) {
                                v4.v_2.o(
                                    "CaptureSession",
                                    "Opening session with fail " + h_2.j(captureSession.j),
                                    th
                                )
                                captureSession.e()
                            }
                        }
                    }
                }
            }

            // Requires an in-progress recording; when its v flag is false, the recorder moves to 8
            // if D is null, otherwise to 6.
            22 -> {
                val recorder = this.target as d0_2
                h0.p_2.m("In-progress recording shouldn't be null", recorder.r != null)
                if (!recorder.r!!.v) {
                    v4.v_2.b("Recorder", "Encodings end with error: $th")
                    recorder.i(if (recorder.D == null) 8 else 6)
                }
                return
            }

            // The pending list is drained and nulled under the session lock so each entry gets b
            // exactly once, before u.e() runs and the repository is told and then drops the
            // session.
            3 -> {
                val sessionImpl = this.target as m2_2
                synchronized(sessionImpl.a_3) {
                    val list = sessionImpl.k
                    if (list != null) {
                        list.forEach(b1_2::b)
                        sessionImpl.k = null
                    }
                }
                sessionImpl.u.e()
                val repository = sessionImpl.b
                repository.b(sessionImpl)
                synchronized(repository.b) {
                    repository.e.remove(sessionImpl)
                }
            }

            else -> {
                v4.v_2.o("VideoEncoderSession", "VideoEncoder configuration failed.", th)
                (this.target as p0.h_2).l()
            }
        }
    }

    /**
     * Success callback: kinds 8, 9, 10 and 12 complete with null, 11 passes the result through, 13
     * widens an Int result to Long, and kinds 2, 3 and all others ignore it.
     */
    override fun n(obj: Any?) {
        when (this.kind) {
            8 -> {
                m1_2.b(null, this.target as j0_2?)
            }

            9 -> {
                m1_2.b(null, this.target as j0_2?)
            }

            10 -> {
                m1_2.b(null, this.target as j0_2?)
            }

            11 -> {
                m1_2.b(obj as z.g0_2?, this.target as j0_2?)
            }

            12 -> {
                m1_2.b(null, this.target as j0_2?)
            }

            13 -> {
                m1_2.b((obj as Int).toLong(), this.target as j0_2?)
            }

            2 -> {
                return
            }

            22 -> {
                v4.v_2.b(
                    "Recorder",
                    "Encodings end successfully."
                )
                val recorder = this.target as d0_2
                // On success the recorder moves to whatever its U field holds at that moment.
                recorder.i(recorder.U)
                return
            }

            3 -> {
                return
            }
            else -> return
        }
    }

    companion object {
        @JvmStatic
        fun fromCharacteristics(characteristics: k_2): CameraCompatHandler {
            val fromProfiles: CameraCompatHandler? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) null
            else {
                val dynamicRangeProfiles =
                    characteristics.a(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES)
                if (dynamicRangeProfiles == null) {
                    null
                } else {
                    h0.p_2.m(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    )
                    CameraCompatHandler(
                        16,
                        u.c_2(
                            dynamicRangeProfiles
                        )
                    )
                }
            }
            return fromProfiles ?: u.d_2.a
        }
    }
}

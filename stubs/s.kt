// Stand-in for the camera library's capture sessions.
package s

enum class h_2 {
    UNINITIALIZED, INITIALIZED, GET_SURFACE, OPENING, OPENED, CLOSED, RELEASING, RELEASED;

    companion object {
        @JvmStatic
        fun h(state: h_2) = state.ordinal + 1

        @JvmStatic
        fun j(state: h_2) = state.name
    }
}

object o_2 {
    // mode when the camera lists it among its AE modes, else the first mode it lists.
    @JvmStatic
    fun v(characteristics: t.k_2, mode: Int): Int {
        val modes = characteristics.a(android.hardware.camera2.CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES) ?: IntArray(0)
        return if (mode in modes) mode else modes.firstOrNull() ?: 0
    }
}

// A session opener; p() stops it.
class q_2 {
    @JvmField
    var stopped = false

    fun p() {
        stopped = true
    }
}

// A session's pending open; e() cancels it.
class r_2 {
    @JvmField
    var cancelled = false

    fun e() {
        cancelled = true
    }
}

class k1_2 {
    @JvmField
    val a_3 = Any()
    @JvmField
    val d = q_2()
    @JvmField
    var j = h_2.UNINITIALIZED

    fun e() {
        j = h_2.RELEASED
    }
}

class l2_2 {
    @JvmField
    val b = Any()
    @JvmField
    val e = LinkedHashSet<m2_2>()
    // The sessions whose open failed.
    @JvmField
    val failed = mutableListOf<m2_2>()

    fun b(session: m2_2) {
        synchronized(b) { failed.add(session) }
    }
}

class m2_2(@JvmField val b: l2_2) {
    @JvmField
    val a_3 = Any()
    @JvmField
    var k: List<f0.b1_2>? = null
    @JvmField
    val u = r_2()
}

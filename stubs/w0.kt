// Stand-in for the camera library's recorder and its output options.
package w0

import java.io.File

class m_2(@JvmField val b: n_2)

class n_2(@JvmField val c: File)

class l0_2 {
    @JvmField
    var v = false

    // The code this recording was finalized with, null while it is in progress.
    @JvmField
    var end: Int? = null
}

class d0_2 {
    @JvmField
    var r: l0_2? = null
    @JvmField
    var D: Any? = null
    @JvmField
    var U = 0

    fun i(code: Int) {
        r?.end = code
        r = null
    }
}

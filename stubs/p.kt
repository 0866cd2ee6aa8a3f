// Stand-in for the camera library's pair of a wrapped object and its helper.
package p

class e_2(@JvmField val l: Any?, @JvmField val m: Any?) {
    companion object {
        // The cursor table, shared by every instance.
        @JvmField
        var n: d4.g0_2? = null
    }
}

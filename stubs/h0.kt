// Stand-in for the camera library's precondition checks.
package h0

object p_2 {
    @JvmStatic
    fun m(msg: String, condition: Boolean) {
        if (!condition) throw IllegalStateException(msg)
    }
}

// Stand-in for the camera library's video encoder session.
package p0

class h_2 {
    @JvmField
    var failed = false

    fun l() {
        failed = true
    }
}

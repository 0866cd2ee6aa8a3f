// Stand-in for the camera library's deferrable surface.
package f0

class b1_2 {
    // How many times the surface was told that a session let it go.
    @JvmField
    var count = 0

    fun b() {
        count++
    }
}

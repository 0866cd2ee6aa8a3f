// Stand-in for the camera library's device quirks.
package v

object a_2 {
    // This machine's device has no quirks; they can be added to a_3.a.
    @JvmField
    val a_3 = a4.k_2(mutableListOf())
}

// Stand-in for the camera library's quirk list.
package a4

class k_2(@JvmField val a: MutableList<Any>) {
    fun <T> x(quirkClass: Class<T>): T? = a.firstOrNull(quirkClass::isInstance)?.let(quirkClass::cast)
}

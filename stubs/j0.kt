// Stand-in for the camera library's future callback interface.
package j0

interface c_2<T> {
    fun n(value: T)

    fun k(th: Throwable)
}

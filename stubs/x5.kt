// Stand-in for the coroutine flow library's flow and collector interfaces.
package x5

interface d_2<T> {
    suspend fun v(collector: e_2<T>)
}

interface e_2<T> {
    suspend fun a(value: T)
}

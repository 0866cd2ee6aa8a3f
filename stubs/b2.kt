// Stand-in for the coroutine flow library's forwarding collector.
package b2

class u_2(private val collector: x5.e_2<Any?>, @JvmField val kind: Int) : x5.e_2<Any?> {
    override suspend fun a(value: Any?) = collector.a(value)
}

// Stand-in for the coroutine flow library's safe collector.
package y5

import kotlin.coroutines.CoroutineContext

class h_2(private val collector: x5.e_2<Any?>, @JvmField val context: CoroutineContext) : x5.e_2<Any?> {
    @JvmField
    var finished = false

    override suspend fun a(value: Any?) {
        check(!finished) { "Emission after the collector finished" }
        collector.a(value)
    }

    fun m() {
        finished = true
    }
}

// Stand-in for the coroutine flow library's safe collector.
package y5

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Ignores context; kotlinx SafeCollector checks emissions against it.
 */
class h_2(private val collector: FlowCollector<Any?>, context: CoroutineContext) : FlowCollector<Any?> {
    @JvmField
    var finished = false

    override suspend fun emit(value: Any?) {
        check(!finished) { "Emission after the collector finished" }
        collector.emit(value)
    }

    fun m() {
        finished = true
    }
}

// Stand-in for the coroutine flow library's forwarding collector.
package b2

import kotlinx.coroutines.flow.FlowCollector

class u_2(private val collector: FlowCollector<Any?>, kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = collector.emit(value)
}

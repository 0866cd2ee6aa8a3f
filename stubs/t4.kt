// Stand-in for the camera library's future completer.
package t4

import java.util.concurrent.CompletableFuture

class j0_2 : CompletableFuture<Any?>()

object m1_2 {
    @JvmStatic
    fun a(th: Throwable, c: j0_2?) {
        c?.completeExceptionally(th)
    }

    @JvmStatic
    fun b(value: Any?, c: j0_2?) {
        c?.complete(value)
    }
}

// Stand-in for the camera library's logger.
package v4

import android.util.Log

object v_2 {
    @JvmStatic
    fun b(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun o(tag: String, msg: String, th: Throwable) {
        Log.w(tag, msg, th)
    }
}

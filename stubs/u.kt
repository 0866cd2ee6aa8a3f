// Stand-in for the camera library's dynamic range compat.
package u

import android.hardware.camera2.params.DynamicRangeProfiles
import app.camera.CameraCompatHandler

class c_2(@JvmField val a: DynamicRangeProfiles)

object d_2 {
    @JvmField
    val a = CameraCompatHandler(16, null)
}

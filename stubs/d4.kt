// Stand-in for the UI engine's map and view classes.
package d4

import android.content.Context
import android.view.View

class g0_2(capacity: Int) : HashMap<String, Int>(capacity)

open class v_2(context: Context) : View(context)

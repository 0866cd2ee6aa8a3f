// Stand-in for the UI engine's view.
package q4

import android.content.Context

class a_2(context: Context) : d4.v_2(context)

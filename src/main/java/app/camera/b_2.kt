/*
 * Keeps a Context in b and statically turns language tags into Locale values.
 */
package app.camera

import android.content.Context
import java.util.Locale

class b_2(@JvmField val b: Context) {
    companion object {
        // Reads a language tag such as "fr" or "pt-BR".
        @JvmStatic
        fun a(tag: String): Locale = Locale.forLanguageTag(tag)
    }
}

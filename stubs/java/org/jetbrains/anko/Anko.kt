// Stand-in for the Kotlin UI helper library: TextView.textColor and Context.startActivity<T>(extras).
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.os.bundleOf

/**
 * Reads currentTextColor; in Anko this getter is an ERROR-level deprecation.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java).putExtras(bundleOf(*params))
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

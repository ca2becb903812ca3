// Stands in for Anko's Context.startActivity: starts T with the pairs (String, Int,
// ArrayList<String>, any Serializable) as intent extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    // Non-Serializable values throw here; Anko also accepts Parcelable, Bundle and arrays.
    for ((key, value) in params) intent.putExtra(key, value as Serializable?)
    startActivity(intent)
}

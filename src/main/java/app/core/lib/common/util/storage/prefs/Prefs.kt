/*
 * Typed read and write of one private SharedPreferences file, with the runtime type of the value
 * or default choosing the getter or putter.
 */
@file:JvmName("PrefsStore")

package app.core.lib.common.util.storage.prefs

import android.content.Context

private fun Context.prefs() = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

/** null removes key. */
fun Context.put(key: String, value: Any?) = prefs().edit().apply {
    // Types other than Boolean, Int, Long and Float are stored as toString text. The edit is
    // committed asynchronously by apply.
    when (value) {
        null -> remove(key)
        is Boolean -> putBoolean(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Float -> putFloat(key, value)
        else -> putString(key, value.toString())
    }
}.apply()

@Suppress("UNCHECKED_CAST")
fun <T> Context.get(key: String, def: T): T = prefs().run {
    // A missing key returns def without reading. Reading a key stored with another type than def
    // throws ClassCastException.
    if (!contains(key)) def else when (def) {
        is Boolean -> getBoolean(key, def)
        is Int -> getInt(key, def)
        is Long -> getLong(key, def)
        is Float -> getFloat(key, def)
        else -> getString(key, def as String?)
    } as T
}

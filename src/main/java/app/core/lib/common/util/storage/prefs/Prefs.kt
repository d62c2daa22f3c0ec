@file:JvmName("PrefsStore")

package app.core.lib.common.util.storage.prefs

import android.content.Context

/** Stores value under key (String, Boolean, Int, Long or Float; null removes the key). */
@JvmOverloads
fun Context.put(key: String, value: Any?, file: String = "app_prefs") {
    val editor = getSharedPreferences(file, Context.MODE_PRIVATE).edit()
    when (value) {
        null -> editor.remove(key)
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        else -> editor.putString(key, value.toString())
    }
    editor.apply()
}

/** Reads key as the type of def (String, Boolean, Int, Long or Float); def when missing. */
@Suppress("UNCHECKED_CAST")
@JvmOverloads
fun <T> Context.get(key: String, def: T, file: String = "app_prefs"): T {
    val prefs = getSharedPreferences(file, Context.MODE_PRIVATE)
    if (!prefs.contains(key)) return def
    return when (def) {
        is Boolean -> prefs.getBoolean(key, def)
        is Int -> prefs.getInt(key, def)
        is Long -> prefs.getLong(key, def)
        is Float -> prefs.getFloat(key, def)
        else -> prefs.getString(key, def as String?)
    } as T
}

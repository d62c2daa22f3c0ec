package app.core.lib.common.util

import android.util.Log

/** The app's log. */
object AppLogger {
    private const val TAG = "Kilowatt"

    fun error(msg: String) {
        Log.e(TAG, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}

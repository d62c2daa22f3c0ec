/*
 * Thin wrappers over android.util.Log; the one-argument error logs under the tag Kilowatt.
 */
package app.core.lib.common.util

import android.util.Log

object AppLogger {
    fun error(msg: String) = error("Kilowatt", msg)
    fun error(tag: String, msg: String) { Log.e(tag, msg) }
    fun info(tag: String, msg: String) { Log.i(tag, msg) }
}

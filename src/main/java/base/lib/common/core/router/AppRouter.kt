/*
 * Opens a target string as a VIEW intent and ignores blank targets. A non-activity context gets
 * FLAG_ACTIVITY_NEW_TASK, and a target no app handles is only logged.
 */
package base.lib.common.core.router

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.lib.common.util.AppLogger

object AppRouter {
    fun open(context: Context, target: String) {
        if (target.isBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(target))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLogger.error("AppRouter", "no activity for $target")
        }
    }
}

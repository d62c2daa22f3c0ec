/*
 * Screen metric helpers. convertDpToPixelInt adds 0.5 before truncating, so 10 dp at density 2.75
 * gives 28 px.
 */
package base.lib.common.core.util

import android.content.Context

object DeviceInfo {
    fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels

    fun convertDpToPixelInt(context: Context, dp: Float) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

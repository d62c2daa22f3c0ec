package base.lib.common.core.util

import android.content.Context

/** Screen size and density. */
object DeviceInfo {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun convertDpToPixelInt(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

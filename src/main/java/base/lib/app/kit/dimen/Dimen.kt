package base.lib.app.kit.dimen

import android.content.Context
import android.view.View

fun Context.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

fun View.dpToPx(dp: Int): Int = context.dpToPx(dp)

fun Context.pxToDp(px: Int): Float = px / resources.displayMetrics.density

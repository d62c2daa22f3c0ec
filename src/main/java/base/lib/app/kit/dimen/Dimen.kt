/*
 * dpToPx rounds to the nearest pixel through DeviceInfo, while pxToDp returns an unrounded Float.
 */
package base.lib.app.kit.dimen

import android.content.Context
import android.view.View
import base.lib.common.core.util.DeviceInfo

fun Context.dpToPx(dp: Int): Int = DeviceInfo.convertDpToPixelInt(this, dp.toFloat())

fun View.dpToPx(dp: Int): Int = context.dpToPx(dp)

fun Context.pxToDp(px: Int): Float = px / resources.displayMetrics.density

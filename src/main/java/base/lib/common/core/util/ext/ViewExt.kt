/*
 * Visibility shorthands; hide uses GONE, so the view also gives up its layout space.
 */
package base.lib.common.core.util.ext

import android.view.View

fun View.show() { visibility = View.VISIBLE }

fun View.hide() { visibility = View.GONE }

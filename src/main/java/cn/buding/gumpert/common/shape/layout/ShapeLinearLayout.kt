/*
 * LinearLayout subclass for XML inflation; it adds no behaviour of its own.
 */
package cn.buding.gumpert.common.shape.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ShapeLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)

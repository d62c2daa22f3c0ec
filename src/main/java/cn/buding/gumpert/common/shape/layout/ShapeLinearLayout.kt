package cn.buding.gumpert.common.shape.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The app's card row; its look comes from the layout's background. */
class ShapeLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs)

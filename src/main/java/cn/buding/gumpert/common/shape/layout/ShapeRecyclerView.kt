/*
 * RecyclerView subclass with only the two-argument XML constructor; it adds no behaviour of its
 * own.
 */
package cn.buding.gumpert.common.shape.layout

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class ShapeRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)

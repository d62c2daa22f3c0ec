/*
 * Shows category names as a navigation list with one selected entry, drawn bold. A tap selects the
 * entry and asks the NavScrollCallback, if one is set, to scroll to that group.
 * setSelectedPosition can also be called from outside and redraws only the old and the new row.
 */
package welvonix.app.kilowatt.ui.privilege.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import main.app.core.ui.privilege.NavScrollCallback
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.PrivilegeCategory

class PrivilegeNavAdapter : BaseQuickAdapter<PrivilegeCategory, BaseViewHolder>(R.layout.item_privilege_nav) {
    private var selectedPosition = 0
    private var scrollCallback: NavScrollCallback? = null

    init {
        setOnItemClickListener { _, _, position ->
            setSelectedPosition(position)
            scrollCallback?.scrollToGroup(position)
        }
    }

    fun setData(list: List<PrivilegeCategory>) {
        // Keeps the selection in range when the new list is shorter: with 5 entries and index 3
        // selected, a 2-entry list resets it to 0.
        if (selectedPosition >= list.size) selectedPosition = 0
        setList(list)
    }

    fun setSelectedPosition(position: Int) {
        // Reselecting the current entry, or passing an index outside the list, does nothing.
        if (position == selectedPosition || position !in data.indices) return
        val old = selectedPosition
        selectedPosition = position
        // The old index is checked because the list may have shrunk since it was selected.
        if (old in data.indices) notifyItemChanged(old)
        notifyItemChanged(position)
    }

    fun setScrollCallback(callback: NavScrollCallback) {
        scrollCallback = callback
    }

    override fun convert(holder: BaseViewHolder, item: PrivilegeCategory) {
        // Compares by identity with the item at the selected index, so only that exact object is
        // drawn as selected, even when another item is equal to it.
        val selected = data.getOrNull(selectedPosition) === item
        (holder.itemView as TextView).apply {
            text = item.name
            isSelected = selected
            typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}

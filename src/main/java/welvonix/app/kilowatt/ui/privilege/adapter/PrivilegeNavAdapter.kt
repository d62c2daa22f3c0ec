package welvonix.app.kilowatt.ui.privilege.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import main.app.core.ui.privilege.NavScrollCallback
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.PrivilegeCategory

/**
 * The category names; the selected one is highlighted. A tap selects it and scrolls the groups there.
 */
class PrivilegeNavAdapter : RecyclerView.Adapter<PrivilegeNavAdapter.ViewHolder>() {

    private val categories = mutableListOf<PrivilegeCategory>()
    private var selectedPosition = 0
    private var scrollCallback: NavScrollCallback? = null

    fun setData(data: List<PrivilegeCategory>) {
        categories.clear()
        categories.addAll(data)
        if (selectedPosition >= categories.size) selectedPosition = 0
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        if (position == selectedPosition || position !in categories.indices) return
        val old = selectedPosition
        selectedPosition = position
        if (old in categories.indices) notifyItemChanged(old)
        notifyItemChanged(position)
    }

    fun setScrollCallback(callback: NavScrollCallback) {
        scrollCallback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_privilege_nav, parent, false) as TextView
        val holder = ViewHolder(view)
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                setSelectedPosition(position)
                scrollCallback?.scrollToGroup(position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val selected = position == selectedPosition
        holder.name.text = categories[position].name
        holder.name.isSelected = selected
        holder.name.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    override fun getItemCount(): Int = categories.size

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}

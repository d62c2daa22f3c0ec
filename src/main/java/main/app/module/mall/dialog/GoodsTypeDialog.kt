/*
 * Title-less dialog listing goods class titles. Tapping a row posts SwitchGoodsEvent with that
 * class and dismisses the dialog. Call setData before showing so the list has rows; showAtOffset
 * pins the window to the top at full width.
 */
package main.app.module.mall.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.ListView
import com.jeremyliao.liveeventbus.LiveEventBus
import welvonix.app.kilowatt.kwevents.SwitchGoodsEvent
import welvonix.app.kilowatt.model.beans.GoodsClass

class GoodsTypeDialog(context: Context) : Dialog(context) {
    /**
     * Kept in step with the row titles by setData, so a tapped row index picks the matching class.
     */
    private var goodsClasses = emptyList<GoodsClass>()
    private val titles = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ListView(context).apply {
            adapter = titles
            setOnItemClickListener { _, _, position, _ ->
                LiveEventBus.get(SwitchGoodsEvent::class.java).post(SwitchGoodsEvent(goodsClasses[position]))
                dismiss()
            }
        })
    }

    fun setData(list: List<GoodsClass>?) {
        goodsClasses = list.orEmpty()
        titles.clear()
        titles.addAll(goodsClasses.map { it.title })
    }

    fun showAtOffset(yOffset: Int) {
        window?.run {
            setGravity(Gravity.TOP)
            setLayout(MATCH_PARENT, WRAP_CONTENT)
            // y counts down from the top edge because gravity is TOP.
            attributes = attributes.apply { y = yOffset }
        }
        show()
    }
}

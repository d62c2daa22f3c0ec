package main.app.module.mall.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.ListView
import com.jeremyliao.liveeventbus.LiveEventBus
import welvonix.app.kilowatt.kwevents.SwitchGoodsEvent
import welvonix.app.kilowatt.model.beans.GoodsClass

/**
 * Lists the goods classes by title under the home header; a pick posts SwitchGoodsEvent and closes.
 */
class GoodsTypeDialog(context: Context) : Dialog(context) {
    private var goodsClasses: List<GoodsClass> = emptyList()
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

    /** Shows the list at the top of the screen, [yOffset] px down. */
    fun showAtOffset(yOffset: Int) {
        window?.let {
            it.setGravity(Gravity.TOP)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.attributes = it.attributes.apply { y = yOffset }
        }
        show()
    }
}

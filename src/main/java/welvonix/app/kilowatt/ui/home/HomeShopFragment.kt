package welvonix.app.kilowatt.ui.home

import androidx.fragment.app.Fragment
import welvonix.app.kilowatt.model.beans.GoodsClass
import welvonix.app.kilowatt.ui.mall.MallRecommendFragment

/**
 * The showcase page of one goods class: the mall page with the class's request param and activity.
 */
object HomeShopFragment {
    fun create(goodsClass: GoodsClass): Fragment =
        MallRecommendFragment.newInstance(goodsClass.request_param, goodsClass.class_activity, null)
}

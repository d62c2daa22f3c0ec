/*
 * Builds a mall goods list for one home category, with its activity card and no mall config.
 */
package welvonix.app.kilowatt.ui.home

import welvonix.app.kilowatt.model.beans.GoodsClass
import welvonix.app.kilowatt.ui.mall.MallRecommendFragment

object HomeShopFragment {
    fun create(goodsClass: GoodsClass) = MallRecommendFragment.newInstance(goodsClass.request_param, goodsClass.class_activity, null)
}

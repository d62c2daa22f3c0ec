/*
 * Row for HomeGoodsAdapter: a good, an activity card or an ad placeholder, told apart by itemType.
 */
package welvonix.app.kilowatt.ui.home.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import welvonix.app.kilowatt.model.beans.CommonService
import welvonix.app.kilowatt.model.beans.Goods

class HomeShopBean(val good: Goods? = null, activity: CommonService? = null, override val itemType: Int = 1) :
    MultiItemEntity, java.io.Serializable {
    /**
     * Never null, so binding code reads the activity fields without checks.
     */
    val activity = activity ?: CommonService()
}

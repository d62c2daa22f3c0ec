package welvonix.app.kilowatt.ui.home.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import welvonix.app.kilowatt.model.beans.CommonService
import welvonix.app.kilowatt.model.beans.Goods
import java.io.Serializable

/** An item of the mall goods list: a good (itemType 1) or the class activity card (itemType 2). */
class HomeShopBean(
    val good: Goods? = null,
    activity: CommonService? = null,
    itemType: Int = 1
) : MultiItemEntity, Serializable {
    // Non-null, so callers can read activity.title without a smart cast.
    val activity: CommonService = activity ?: CommonService()
    override val itemType: Int = itemType
}

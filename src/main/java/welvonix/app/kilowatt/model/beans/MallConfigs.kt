/*
 * Mall page config handed to MallRecommendFragment. Banners may be null, while each of the five
 * operation rows defaults to an empty list.
 */
package welvonix.app.kilowatt.model.beans

data class MallConfigs(
    val shop_banners: List<CommonService>? = null,
    val shop_operate_one: List<CommonService> = emptyList(),
    val shop_operate_two: List<CommonService> = emptyList(),
    val shop_operate_three: List<CommonService> = emptyList(),
    val shop_operate_four: List<CommonService> = emptyList(),
    val shop_operate_five: List<CommonService> = emptyList()
) : java.io.Serializable

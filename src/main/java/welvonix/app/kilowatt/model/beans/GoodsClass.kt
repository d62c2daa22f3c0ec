/*
 * Goods category; HomeShopFragment passes request_param as the list type of the mall goods.
 */
package welvonix.app.kilowatt.model.beans

data class GoodsClass(val title: String = "", val request_param: String = "", val class_activity: CommonService? = null) :
    java.io.Serializable

/*
 * Mine page config loaded from "mine/config". unread_msg defaults to zero; the nullable icon
 * groups and user_info stand for sections that are absent.
 */
package welvonix.app.kilowatt.model.beans

data class MinePageConfig(
    val operate_icons_hot: List<CommonService>? = null,
    val unread_msg: Int = 0,
    val operate_icons: List<CommonService>? = null,
    val operate_icons_slide: List<CommonService>? = null,
    val kf_target: String = "",
    val user_info: UserInfo? = null,
    val card_desc: String? = null,
    val card_target: String = ""
) : java.io.Serializable

package welvonix.app.kilowatt.model.beans

/** user_type: 1 = no card, 2 = card (VIP). */
data class UserInfo(val user_type: Int = 0, val nickname: String? = null, val head_img: String? = null, val guide_shown: Boolean = false) :
    java.io.Serializable

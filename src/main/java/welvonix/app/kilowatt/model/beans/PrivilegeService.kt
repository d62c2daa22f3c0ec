package welvonix.app.kilowatt.model.beans

import java.io.Serializable

/** A banner of the privilege page. */
data class PrivilegeService(val title: String = "", val icon: String = "", val target: String = "") : Serializable

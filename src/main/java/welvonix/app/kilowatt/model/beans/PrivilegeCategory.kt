package welvonix.app.kilowatt.model.beans

import java.io.Serializable

/** A named group of privileges. */
data class PrivilegeCategory(val name: String = "", val privileges: List<Privilege> = emptyList()) : Serializable

/*
 * A named group of privileges, empty by default.
 */
package welvonix.app.kilowatt.model.beans

data class PrivilegeCategory(val name: String = "", val privileges: List<Privilege> = emptyList()) : java.io.Serializable

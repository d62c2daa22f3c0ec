/*
 * Privilege banner entry with the same fields as Privilege.
 */
package welvonix.app.kilowatt.model.beans

data class PrivilegeService(val title: String = "", val icon: String = "", val target: String = "") : java.io.Serializable

/*
 * Privilege tab config loaded by PrivilegeTabViewModel; every list defaults to empty.
 */
package welvonix.app.kilowatt.model.beans

data class PrivilegePageConfig(
    val hot_privileges: List<Privilege> = emptyList(),
    val categories: List<PrivilegeCategory> = emptyList(),
    val banners: List<PrivilegeService> = emptyList()
) : java.io.Serializable

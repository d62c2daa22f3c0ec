package welvonix.app.kilowatt.model.beans

import java.io.Serializable

/** The privilege page configuration (GET /privilege). */
data class PrivilegePageConfig(
    val hot_privileges: List<Privilege> = emptyList(),
    val categories: List<PrivilegeCategory> = emptyList(),
    val banners: List<PrivilegeService> = emptyList()
) : Serializable

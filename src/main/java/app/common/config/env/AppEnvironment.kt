/*
 * Tells whether the app targets the online environment. A stored preference overrides the default
 * taken from the app_environment_online boolean resource.
 */
package app.common.config.env

import app.core.lib.common.util.storage.prefs.get as getPreference
import cn.buding.gumpert.common.base.BaseApplication
import welvonix.app.kilowatt.R

object AppEnvironment {
    const val KEY_ONLINE = "app_environment_online"

    @JvmStatic
    fun isOnline(): Boolean = BaseApplication.application.run {
        getPreference(KEY_ONLINE, resources.getBoolean(R.bool.app_environment_online))
    }
}

package app.common.config.env

import app.core.lib.common.util.storage.prefs.get as getPreference
import cn.buding.gumpert.common.base.BaseApplication
import welvonix.app.kilowatt.R

/** Online (production) or test environment: the bool resource, overridden by the preference [KEY_ONLINE]. */
object AppEnvironment {
    const val KEY_ONLINE = "app_environment_online"

    @JvmStatic
    fun isOnline(): Boolean {
        val context = BaseApplication.application
        return context.getPreference(KEY_ONLINE, context.resources.getBoolean(R.bool.app_environment_online))
    }
}

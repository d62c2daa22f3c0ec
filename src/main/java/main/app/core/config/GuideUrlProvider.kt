package main.app.core.config

import cn.buding.gumpert.common.base.BaseApplication
import welvonix.app.kilowatt.AppServer
import welvonix.app.kilowatt.R

/**
 * The guide page shown on the privilege tab: a page of the app server.
 */
object GuideUrlProvider {
    fun getGuideUrl(): String =
        AppServer.baseUrl.trimEnd('/') + "/" + BaseApplication.application.getString(R.string.privilege_guide_path)
}

/*
 * Joins the server base URL and the guide path resource with one slash; trailing slashes on the
 * base are removed first.
 */
package main.app.core.config

import cn.buding.gumpert.common.base.BaseApplication
import welvonix.app.kilowatt.AppServer
import welvonix.app.kilowatt.R

object GuideUrlProvider {
    fun getGuideUrl() =
        AppServer.baseUrl.trimEnd('/') + "/" + BaseApplication.application.getString(R.string.privilege_guide_path)
}

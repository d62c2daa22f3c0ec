// Stand-in for the ad SDK (cn.buding.core): written from this project's callers.
package cn.buding.core.helper

import cn.buding.core.nebulae.model.bean.AConfigsGroup

open class BaseHelper {
    data class Report(val slotId: String?, val providerType: String, val event: String, val extra: String?)

    /** The events reported through this helper, oldest first. */
    val reports = ArrayList<Report>()

    fun reportEvent(group: AConfigsGroup?, providerType: String, event: String, extra: String? = null) {
        reports.add(Report(group?.slotId, providerType, event, extra))
    }

    object AdEvent {
        val click = "click"
        val leftApplication = "left_application"
        val dislike = "dislike"
        val renderFail = "render_fail"
        val renderSuccess = "render_success"
        val expose = "expose"
        val show = "show"
    }
}

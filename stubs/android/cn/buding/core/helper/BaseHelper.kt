// Stand-in for the ad SDK (cn.buding.core): written from this project's callers.
package cn.buding.core.helper

import android.util.Log
import cn.buding.core.nebulae.model.bean.AConfigsGroup

open class BaseHelper {
    /** Goes to the log. */
    fun reportEvent(group: AConfigsGroup?, providerType: String, event: String, extra: String? = null) {
        Log.i("BaseHelper", "${group?.slotId} $providerType $event ${extra.orEmpty()}")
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

package foundation.sdk.core.tracking

import app.core.lib.common.util.AppLogger
import java.util.concurrent.atomic.AtomicInteger

/** Ad widths (dp) the pages measured; click events go to the log. */
object AnalyticsTracker {
    val AdWidth = AtomicInteger(0)
    val FeedAdWidth = AtomicInteger(0)

    fun event(page: String, name: String, value: String?) = AppLogger.info("AnalyticsTracker", "$page: $name ${value.orEmpty()}")
}

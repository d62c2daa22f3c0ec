package foundation.sdk.core.tracking

import java.util.concurrent.atomic.AtomicInteger

/** Ad widths (dp) the pages measured; the last click events, kept for reporting. */
object AnalyticsTracker {
    val AdWidth = AtomicInteger(0)
    val FeedAdWidth = AtomicInteger(0)

    data class Event(val page: String, val name: String, val value: String?)

    private val events = ArrayDeque<Event>()

    @Synchronized
    fun event(page: String, name: String, value: String?) {
        if (events.size == 50) events.removeFirst()
        events.addLast(Event(page, name, value))
    }
}

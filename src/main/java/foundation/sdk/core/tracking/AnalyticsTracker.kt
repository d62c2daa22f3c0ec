package foundation.sdk.core.tracking

import java.util.concurrent.atomic.AtomicInteger

/** The ad widths (dp) the pages measured, and the last click events. */
object AnalyticsTracker {
    /** Width for banner-like ads. */
    val AdWidth = AtomicInteger(0)

    /** Width for feed (native express) ads. */
    val FeedAdWidth = AtomicInteger(0)

    data class Event(val page: String, val name: String, val value: String?)

    private const val MAX_EVENTS = 50
    private val events = ArrayDeque<Event>()

    @Synchronized
    fun event(page: String, name: String, value: String?) {
        if (events.size == MAX_EVENTS) events.removeFirst()
        events.addLast(Event(page, name, value))
    }

    /** The last events, oldest first. */
    @Synchronized
    fun lastEvents(): List<Event> = events.toList()
}

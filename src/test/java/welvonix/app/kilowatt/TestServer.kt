package welvonix.app.kilowatt

import android.os.Looper
import app.server.stub.AppServerStub
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

/** The app-server stand-in with the sample data, started once for all tests; and a wait that runs the main looper. */
object TestServer {
    private val server by lazy { AppServerStub.start(File("stubs/server/sample-data.json"), 0) }

    fun use(): AppServerStub = server.also { AppServer.baseUrl = "http://localhost:${it.port()}/" }

    fun waitFor(what: String, timeoutMs: Long = 8000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
        }
    }
}

package welvonix.app.kilowatt

import android.os.Handler
import android.os.Looper
import cn.buding.gumpert.common.base.BaseApplication
import com.google.gson.Gson
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The client of the app's own backend: JSON over HTTP, decoded with Gson.
 */
object AppServer {
    private const val TIMEOUT_MS = 5000

    private val gson = Gson()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val executor: ExecutorService = Executors.newFixedThreadPool(2) { runnable ->
        Thread(runnable, "app-server").apply { isDaemon = true }
    }

    @Volatile
    private var url: String? = null

    /** The server's address; the string resource app_server_url until set. */
    var baseUrl: String
        get() = url ?: BaseApplication.application.getString(R.string.app_server_url).also { url = it }
        set(value) {
            url = value
        }

    /** The session token, sent as "Authorization: Bearer <token>" when set. */
    @Volatile
    var token: String? = null

    /**
     * Blocking: GET [path], or POST [body] when given, and decodes the answer as [type].
     * Null on any failure (no server, an answer other than 2xx, bad JSON). Call it off the main thread.
     */
    fun <T> fetch(path: String, type: Type, body: String? = null): T? {
        var connection: HttpURLConnection? = null
        return try {
            val conn = URL(baseUrl.trimEnd('/') + "/" + path.trimStart('/')).openConnection() as HttpURLConnection
            connection = conn
            conn.connectTimeout = TIMEOUT_MS
            conn.readTimeout = TIMEOUT_MS
            conn.setRequestProperty("Accept", "application/json")
            token?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
            if (body != null) {
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            if (conn.responseCode !in 200..299) return null
            val text = conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            gson.fromJson<T>(text, type)
        } catch (e: Exception) {
            null
        } finally {
            connection?.disconnect()
        }
    }

    /** [fetch] on a background thread; [onResult] gets the answer (or null) on the main thread. */
    fun <T> load(path: String, type: Type, onResult: (T?) -> Unit) {
        executor.execute {
            val result = fetch<T>(path, type)
            mainHandler.post { onResult(result) }
        }
    }
}

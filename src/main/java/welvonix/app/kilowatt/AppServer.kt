package welvonix.app.kilowatt

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.buding.gumpert.common.base.BaseApplication
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.base.BaseViewModel.RefreshState
import com.google.gson.Gson
import kotlinx.coroutines.*
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/** The app's backend: JSON over HTTP, decoded with Gson. */
object AppServer {
    private val gson = Gson()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val executor = Executors.newFixedThreadPool(2) { Thread(it, "app-server").apply { isDaemon = true } }

    /** The string resource app_server_url until set. */
    @Volatile
    var baseUrl = ""
        get() = field.ifEmpty { BaseApplication.application.getString(R.string.app_server_url) }

    /** Sent as "Authorization: Bearer <token>" when set. */
    @Volatile
    var token: String? = null

    /** Blocking GET [path] (POST [body] when given) decoded as [type]; null on any failure. */
    fun <T> fetch(path: String, type: Type, body: String? = null): T? = try {
        (URL(baseUrl.trimEnd('/') + "/" + path.trimStart('/')).openConnection() as HttpURLConnection).run {
            try {
                connectTimeout = 5000
                readTimeout = 5000
                setRequestProperty("Accept", "application/json")
                token?.let { setRequestProperty("Authorization", "Bearer $it") }
                if (body != null) {
                    requestMethod = "POST"
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    outputStream.use { it.write(body.toByteArray()) }
                }
                if (responseCode !in 200..299) null
                else gson.fromJson<T>(inputStream.use { it.readBytes().toString(Charsets.UTF_8) }, type)
            } finally {
                disconnect()
            }
        }
    } catch (e: Exception) {
        null
    }

    /** [fetch] off the main thread; [onResult] runs on it. */
    fun <T> load(path: String, type: Type, body: String? = null, onResult: (T?) -> Unit) = executor.execute {
        val result = fetch<T>(path, type, body)
        mainHandler.post { onResult(result) }
    }
}

/** Fetches [path] into [data] ([empty] on failure, when given): REFRESH_FAILED, or REFRESH_SUCCESS when [report]. */
fun <T> BaseViewModel.fetchInto(path: String, type: Type, data: MutableLiveData<T>, report: Boolean = true, empty: T? = null) {
    viewModelScope.launch {
        val value = withContext(Dispatchers.IO) { AppServer.fetch<T>(path, type) }
        if (value == null) {
            empty?.let { data.value = it }
            refreshState.value = RefreshState.REFRESH_FAILED
        } else {
            data.value = value
            if (report) refreshState.value = RefreshState.REFRESH_SUCCESS
        }
    }
}

/** List page [page] loaded: failed when null, else success (then NO_MORE_DATA when empty). */
fun BaseViewModel.reportPage(page: Int, list: List<*>?) {
    val first = page == 1
    refreshState.value = if (list == null) if (first) RefreshState.REFRESH_FAILED else RefreshState.LOAD_MORE_FAILED
    else if (first) RefreshState.REFRESH_SUCCESS else RefreshState.LOAD_MORE_SUCCESS
    if (list?.isEmpty() == true) refreshState.value = RefreshState.NO_MORE_DATA
}

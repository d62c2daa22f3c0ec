package welvonix.app.kilowatt.ui.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import welvonix.app.kilowatt.R

/**
 * A web page in a fragment.
 */
class WebTabFragment : Fragment() {

    /** Called before the fragment is added: the URL is kept in its arguments. */
    fun setUrl(url: String) {
        arguments = (arguments ?: Bundle()).apply { putString(ARG_URL, url) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_web_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.wv_web_tab)
        // Links open inside this page.
        webView.webViewClient = WebViewClient()
        arguments?.getString(ARG_URL)?.let { webView.loadUrl(it) }
    }

    private companion object {
        const val ARG_URL = "url"
    }
}

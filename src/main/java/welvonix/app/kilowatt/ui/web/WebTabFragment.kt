/*
 * Shows one web page in a tab: setUrl stores the address in the fragment arguments, and
 * onViewCreated loads it into the WebView.
 */
package welvonix.app.kilowatt.ui.web

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import welvonix.app.kilowatt.R

class WebTabFragment : Fragment(R.layout.fragment_web_tab) {
    fun setUrl(url: String) {
        // Keeps any arguments already set and adds or replaces the url entry, so the address
        // survives recreation.
        arguments = (arguments ?: Bundle()).apply { putString("url", url) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.wv_web_tab)
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.webViewClient = WebViewClient()
        // Without a stored url nothing loads.
        arguments?.getString("url")?.let { webView.loadUrl(it) }
    }
}

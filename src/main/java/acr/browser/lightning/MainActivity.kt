package acr.browser.lightning

import acr.browser.lightning.browser.activity.ThemableBrowserActivity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The browser: opens the home page that the backend set, and follows links in place.
 */
class MainActivity : ThemableBrowserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(userPreferences.homepage)
    }
}

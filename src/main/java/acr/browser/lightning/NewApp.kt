package acr.browser.lightning

import acr.browser.lightning.browser.activity.ThemableBrowserActivity

import android.os.Bundle
import android.widget.TextView

/**
 * Shows the name that StartMenu forwards from the backend's new_app.
 */
class NewApp : ThemableBrowserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.text = intent.getStringExtra("name")
        setContentView(text)
    }
}

/*
 * Shows the privacy_policy string resource in one TextView that fills the whole screen;
 * StartMenuTest reads that view back by position.
 */
package acr.browser.lightning

import acr.browser.lightning.browser.activity.ThemableBrowserActivity

import android.os.Bundle
import android.widget.TextView

/**
 * Shows the app's privacy policy.
 */
class PolicyActivity : ThemableBrowserActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.setText(R.string.privacy_policy)
        setContentView(text)
    }
}

package acr.browser.lightning.browser.activity

import acr.browser.lightning.preference.UserPreferences

import android.app.Activity

/**
 * Base of the app's screens; gives them the app's [UserPreferences].
 */
abstract class ThemableBrowserActivity : Activity() {

    val userPreferences by lazy { UserPreferences(this) }
}

/*
 * Drives StartMenu under Robolectric, steering it through the settings in UserPreferences and the
 * name extra. It checks which ad views StartMenu fills or hides and which screen each button
 * opens. start writes all four settings before building the activity. It then idles the main
 * looper, so the answers that the ad loaders post there run before the asserts.
 */
package acr.browser.lightning

import acr.browser.lightning.natipe.TemplateView
import acr.browser.lightning.preference.UserPreferences

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAdLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class StartMenuTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * fbCode fills both Audience Network placements, and a blank one makes every load fail; a null
     * name puts a null extra, which getStringExtra reads back as null.
     */
    private fun start(network: String, name: String? = null, fbCode: String = "placement"): ActivityController<StartMenu> {
        val preferences = UserPreferences(app)
        preferences.adsNetwork = network
        preferences.fbCodeNative = fbCode
        preferences.fbCodeInterstitial = fbCode
        preferences.homepage = "https://home.example/"
        val intent = Intent(app, StartMenu::class.java).putExtra("name", name)
        val controller = Robolectric.buildActivity(StartMenu::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun StartMenu.nativeAd() = findViewById<TemplateView>(R.id.nativeAd)

    private fun StartMenu.container() = findViewById<NativeAdLayout>(R.id.native_ad_container)

    @Test
    fun googleAdsShowTheNativeAdOfNativeId() {
        // The Google native ad's headline is built from its ad unit id, so this text proves which
        // id StartMenu asked for.
        val headline = start("goads").get().nativeAd().getChildAt(0) as TextView
        assertEquals("Headline " + app.getString(R.string.native_id), headline.text.toString())
    }

    @Test
    fun audienceNetworkInflatesItsNativeAdInTheContainerUntilDestroyed() {
        val controller = start("fbads")
        val activity = controller.get()
        assertEquals(View.GONE, activity.nativeAd().visibility)
        assertEquals(1, activity.container().childCount)
        assertEquals("Advertiser placement", activity.findViewById<TextView>(R.id.native_ad_title).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<Button>(R.id.native_ad_call_to_action).visibility)
        val adChoices = activity.findViewById<ViewGroup>(R.id.ad_choices_container)
        assertEquals(1, adChoices.childCount)
        // The AdOptionsView keeps its NativeAd, so after destroy the test can see that the ad's
        // texts were cleared.
        val ad = (adChoices.getChildAt(0) as AdOptionsView).ad
        controller.destroy()
        assertNull(ad.advertiserName)
    }

    @Test
    fun blankPlacementLeavesTheContainerEmpty() {
        // A blank placement makes the load answer onError, so nothing is inflated into the
        // container.
        val activity = start("fbads", fbCode = "").get()
        assertEquals(0, activity.container().childCount)
    }

    @Test
    fun noAdsHidesBothAdViewsAndAnyOtherValueNeither() {
        // noads hides both views, while an unrecognised value such as other hides neither.
        val noAds = start("noads").get()
        assertEquals(View.GONE, noAds.nativeAd().visibility)
        assertEquals(View.GONE, noAds.container().visibility)
        val other = start("other").get()
        assertEquals(View.VISIBLE, other.nativeAd().visibility)
        assertEquals(View.VISIBLE, other.container().visibility)
    }

    @Test
    fun openBrowserWithNameOkOpensTheHomePageAndShowsTheInterstitial() {
        val activity = start("fbads", "ok").get()
        // Holds the interstitial loaded during setup, so that it can be compared with the one
        // present after the click.
        val shown = activity.fanInterstitialAd
        assertTrue(shown.isAdLoaded)
        // The click should show the loaded interstitial, which clears its isAdLoaded. It should
        // then swap in a new InterstitialAd, whose load completes only once the looper idles.
        activity.findViewById<View>(R.id.openbrowser).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertFalse(shown.isAdLoaded)
        assertNotSame(shown, activity.fanInterstitialAd)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.fanInterstitialAd.isAdLoaded)

        // Builds MainActivity from the started intent to check that it loads the homepage written
        // in start.
        val browser = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        val webView = browser.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://home.example/", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun openBrowserWithAnotherNameOpensNewAppWithThatName() {
        // A name other than ok sends the click to NewApp, which shows that name as its only view.
        val activity = start("goads", "another").get()
        activity.findViewById<View>(R.id.openbrowser).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NewApp::class.java.name, started.component!!.className)
        val newApp = Robolectric.buildActivity(NewApp::class.java, started).setup().get()
        val text = newApp.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals("another", text.text.toString())
    }

    @Test
    fun rateAppOpensTheStorePage() {
        val activity = start("noads").get()
        activity.findViewById<View>(R.id.rateApp).performClick()
        // Rate and policy are started for a result with request code 0, hence
        // nextStartedActivityForResult rather than nextStartedActivity.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(0, started.requestCode)
        assertEquals(RateApp::class.java.name, started.intent.component!!.className)
        val rateApp = Robolectric.buildActivity(RateApp::class.java, started.intent).setup().get()
        // RateApp's ACTION_VIEW intent carries the market URI, and isFinishing shows that it
        // closed itself right after.
        assertEquals("market://details?id=" + app.packageName, shadowOf(rateApp).nextStartedActivity.dataString)
        assertTrue(rateApp.isFinishing)
    }

    @Test
    fun privacyPolicyShowsThePolicy() {
        val activity = start("noads").get()
        activity.findViewById<View>(R.id.privacyPolicy).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(0, started.requestCode)
        val policy = Robolectric.buildActivity(PolicyActivity::class.java, started.intent).setup().get()
        val text = policy.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals(app.getString(R.string.privacy_policy), text.text.toString())
    }
}

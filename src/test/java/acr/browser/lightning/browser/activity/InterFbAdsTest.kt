/*
 * Checks that InterFbAds shows one Audience Network native ad taken from the fbCodeNative setting
 * and closes on its exit view. start writes the placement before building the activity. It then
 * idles the main looper so the posted load answer runs.
 */
package acr.browser.lightning.browser.activity

import acr.browser.lightning.R
import acr.browser.lightning.preference.UserPreferences

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.ads.AdOptionsView

import org.junit.Assert.assertEquals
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
class InterFbAdsTest {

    private fun start(placement: String): ActivityController<InterFbAds> {
        UserPreferences(RuntimeEnvironment.getApplication()).fbCodeNative = placement
        val controller = Robolectric.buildActivity(InterFbAds::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    @Test
    fun showsItsNativeAdAndExitFinishesAndDestroysIt() {
        // A placement of full yields an ad titled Advertiser full, which proves which setting was
        // read.
        val controller = start("full")
        val activity = controller.get()
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.native_ad_container).childCount)
        assertEquals("Advertiser full", activity.findViewById<TextView>(R.id.native_ad_title).text.toString())
        activity.findViewById<TextView>(R.id.tb_exit).performClick()
        assertTrue(activity.isFinishing)
        // The ad is taken from its AdOptionsView before destroy, so the test can see destroy clear
        // its texts.
        val ad = (activity.findViewById<ViewGroup>(R.id.ad_choices_container).getChildAt(0) as AdOptionsView).ad
        controller.destroy()
        assertNull(ad.advertiserName)
    }

    @Test
    fun exitFinishesWhenNoAdLoaded() {
        // A blank placement fails the load, so the container stays empty, and exit must still
        // finish the screen.
        val activity = start("").get()
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.native_ad_container).childCount)
        activity.findViewById<TextView>(R.id.tb_exit).performClick()
        assertTrue(activity.isFinishing)
    }
}

package acr.browser.lightning.browser.activity

import acr.browser.lightning.R
import acr.browser.lightning.preference.UserPreferences

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterFbAdsTest {

    private fun start(placement: String): InterFbAds {
        UserPreferences(RuntimeEnvironment.getApplication()).fbCodeNative = placement
        val activity = Robolectric.buildActivity(InterFbAds::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun showsItsNativeAdAndExitFinishes() {
        val activity = start("full")
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.native_ad_container).childCount)
        assertEquals("Advertiser full", activity.findViewById<TextView>(R.id.native_ad_title).text.toString())
        activity.findViewById<TextView>(R.id.tb_exit).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun exitFinishesWhenNoAdLoaded() {
        val activity = start("")
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.native_ad_container).childCount)
        activity.findViewById<TextView>(R.id.tb_exit).performClick()
        assertTrue(activity.isFinishing)
    }
}

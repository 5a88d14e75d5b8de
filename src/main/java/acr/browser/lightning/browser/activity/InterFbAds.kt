/*
 * Shows an Audience Network native ad in a themed browser activity. onCreate sets the layout,
 * makes the exit button finish the activity, initialises the SDK and starts loadNativeAd.
 * loadNativeAd builds a NativeAd from the placement id in userPreferences.fbCodeNative and
 * attaches a listener that mostly logs; only onAdLoaded acts, passing the ad to inflateAd when it
 * is still the current one. inflateAd builds the ad view inside native_ad_container, fills its
 * text and registers it for clicks. onDestroy destroys the ad and nulls the field, so a later load
 * callback is ignored.
 */
package acr.browser.lightning.browser.activity

import acr.browser.lightning.R

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener

class InterFbAds : ThemableBrowserActivity() {

    val TAG: String = InterFbAds::class.java.simpleName
    private var fanNativeAd: NativeAd? = null
    private var fanNativeAdLayout: NativeAdLayout? = null
    private var fanAdView: LinearLayout? = null
    private var exit: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inter_fb)

        findViewById<Button>(R.id.tb_exit).setOnClickListener {
            finish()
        }
        // The SDK is initialised here, before loadNativeAd builds the first NativeAd.
        AudienceNetworkAds.initialize(this)
        loadNativeAd()
    }

    override fun onDestroy() {
        // Destroying the ad releases this activity, its views and the ad listener.
        fanNativeAd?.destroy()
        // With the field cleared, the null check in onAdLoaded drops any load result that arrives
        // after this point.
        fanNativeAd = null
        super.onDestroy()
    }

    private fun loadNativeAd() {
        fanNativeAd = NativeAd(this, userPreferences.fbCodeNative)
        val fanNativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                Log.e(TAG, "Native ad finished downloading all assets.")
            }

            override fun onError(ad: Ad, adError: AdError) {
                Log.e(TAG, "Native ad failed to load: " + adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                // This skips a callback for an ad object that is no longer the one held in
                // fanNativeAd, or one that arrives after onDestroy cleared it.
                if (fanNativeAd == null || fanNativeAd !== ad) {
                    return
                }
                inflateAd(fanNativeAd!!)
            }

            override fun onAdClicked(ad: Ad) {
                Log.d(TAG, "Native ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d(TAG, "Native ad impression logged!")
            }
        }

        fanNativeAd?.apply {
            // The load config comes from the ad itself, so the listener is bound to this NativeAd
            // only.
            loadAd(this.buildLoadAdConfig().withAdListener(fanNativeAdListener).build())
        }
    }

    private fun inflateAd(nativeAd: NativeAd) {
        // Earlier view bindings for this ad are dropped before a new layout is registered below.
        nativeAd.unregisterView()
        // The container id comes from the R class of a different package than the other ids here.
        fanNativeAdLayout = findViewById(com.browserantiblokir.browsertercepat.R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        fanAdView =
            inflater.inflate(R.layout.fan_native_ad_layout, fanNativeAdLayout, false) as LinearLayout
        fanNativeAdLayout!!.addView(fanAdView)
        // This is looked up in the activity, not in fanAdView. It is cleared first so only one
        // AdOptionsView remains.
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, fanNativeAdLayout)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        val nativeAdIcon: MediaView = fanAdView!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = fanAdView!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = fanAdView!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext = fanAdView!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = fanAdView!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = fanAdView!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = fanAdView!!.findViewById<Button>(R.id.native_ad_call_to_action)
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdSocialContext.text = nativeAd.adSocialContext
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and the call-to-action button are passed as clickable views. Media and
        // icon go to registerViewForInteraction as separate arguments.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        nativeAd.registerViewForInteraction(fanAdView, nativeAdMedia, nativeAdIcon, clickableViews)
    }
}

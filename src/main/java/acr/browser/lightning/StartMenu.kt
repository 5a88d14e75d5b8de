/*
 * Runs the app's start screen: it plays an entry animation, loads ads from the network named in
 * the user's adsNetwork preference, and sends the main button to the next screen. onCreate reads
 * the "name" extra and the preference once. "goads" loads a Google native ad and interstitial.
 * "fbads" loads Audience Network native and interstitial ads and hides the Google template.
 * "noads" hides both ad containers. On a main-button tap the next activity starts first, then the
 * selected network's interstitial is shown only if it has finished loading, and a fresh one is
 * requested straight after.
 */
package acr.browser.lightning

import acr.browser.lightning.browser.activity.ThemableBrowserActivity
import acr.browser.lightning.natipe.TemplateView

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.UnifiedNativeAd

import java.util.ArrayList

class StartMenu : ThemableBrowserActivity() {

    /**
     * Assigned only by loadInterstitialAd, and read only on the "goads" path, where onCreate has
     * already called it, so the lateinit is set before any read.
     */
    private lateinit var interstitialAd: com.google.android.gms.ads.InterstitialAd
    /**
     * Slide-in animation loaded once in onCreate; the same instance runs on both the home text and
     * the menu block.
     */
    var frombottom: Animation? = null
    private var mInterstitialAd: com.google.android.gms.ads.InterstitialAd? = null
    /**
     * Assigned only by fanLoadInterstitial and read only on the "fbads" path, where onCreate has
     * already created it.
     */
    lateinit var fanInterstitialAd: com.facebook.ads.InterstitialAd

    val TAG: String = StartMenu::class.java.simpleName

    /**
     * The native ad currently requested; onAdLoaded compares against it, and onDestroy clears it
     * so late callbacks are ignored.
     */
    private var fanNativeAd: NativeAd? = null
    private var fanNativeAdLayout: NativeAdLayout? = null
    private var fanAdView: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.start_menu)
        // May be null; the "ok" check below treats null as a mismatch and routes to NewApp.
        val name = intent.getStringExtra("name")

        //AnimationUtils
        frombottom = AnimationUtils.loadAnimation(this, R.anim.frombottom)

        // The preference is matched as exact strings; a value other than these three loads no ads
        // and leaves both ad containers visible.
        if (userPreferences.adsNetwork == "goads") {

            MobileAds.initialize(this, resources.getString(R.string.app_id))
            val adRequest = AdRequest.Builder().build()
            loadGoogleNativeAd(adRequest)
            loadInterstitialAd()
        } else if (userPreferences.adsNetwork == "fbads") {
            AudienceNetworkAds.initialize(this)

            //TESTING
            AdSettings.addTestDevice("TEST_DEVICE_HASH_PLACEHOLDER")

            // Audience Network ads go into native_ad_container, so the Google template view is
            // hidden to keep it from taking space.
            val nativeAd = findViewById<TemplateView>(R.id.nativeAd)

            // Hide the Native Banner Ad
            nativeAd.visibility = View.GONE

            loadNativeAd()
            fanLoadInterstitial()
        } else if (userPreferences.adsNetwork == "noads") {

            val nativeAd = findViewById<TemplateView>(R.id.nativeAd)

            // Hide the Native Banner Ad
            nativeAd.visibility = View.GONE

            // With no ads, both the Google template and the Audience Network container are hidden.
            val nativeAdLayout = findViewById<NativeAdLayout>(R.id.native_ad_container)

            // Hide the native ( main ) Ad
            nativeAdLayout.visibility = View.GONE

        }


        val imageView = findViewById<ImageView>(R.id.bgimage)
        // After a 300 ms delay the background slides 1900 px up over 800 ms, while the splash text
        // drops 140 px and fades out on the same timing.
        val backgroundAnim: ViewPropertyAnimator = imageView.animate()
                .translationY(-1900f).setDuration(800)
        backgroundAnim.startDelay = 300
        val splashText = findViewById<LinearLayout>(R.id.textsplash)
        val splashTextAnim: ViewPropertyAnimator = splashText.animate()
                .translationY(140f).alpha(0f).setDuration(800)
        splashTextAnim.startDelay = 300
        val homeText = findViewById<LinearLayout>(R.id.texthome)
        homeText.startAnimation(frombottom)
        val homeMenu = findViewById<LinearLayout>(R.id.menus)
        homeMenu.startAnimation(frombottom)
        // One press-feedback fade to half opacity, shared by all three buttons below.
        val anim = AlphaAnimation(1.0f, 0.5f)
        val openBrowser = findViewById<ImageButton>(R.id.openbrowser)
        openBrowser.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ImageButton>(R.id.openbrowser).startAnimation(anim)
                // "ok" opens MainActivity; any other value, null included, opens NewApp with the
                // same name forwarded.
                if (name.equals("ok")) {
                    val intent = Intent(this@StartMenu,
                            MainActivity::class.java)
                    startActivity(intent)

                    // If the interstitial hasn't finished loading, nothing is shown and no reload
                    // is started, so the request already in flight is kept for the next tap.
                    if (userPreferences.adsNetwork == "goads") {
                        if (interstitialAd.isLoaded) {
                            interstitialAd.show()
                            // A shown interstitial can't be shown again, so a new one is requested
                            // right away for the next tap.
                            loadInterstitialAd()
                        }
                    } else if (userPreferences.adsNetwork == "fbads"
                    ) {
                        if (fanInterstitialAd.isAdLoaded) {
                            fanInterstitialAd.show()
                            fanLoadInterstitial()
                        }
                    }

                } else {
                    val intent = Intent(this@StartMenu,
                            NewApp::class.java)
                    intent.putExtra("name", name)
                    startActivity(intent)

                    // Same ad handling as the "ok" branch, done after NewApp is started.
                    if (userPreferences.adsNetwork == "goads") {
                        if (interstitialAd.isLoaded) {
                            interstitialAd.show()
                            loadInterstitialAd()
                        }
                    } else if (userPreferences.adsNetwork == "fbads"
                    ) {
                        if (fanInterstitialAd.isAdLoaded) {
                            fanInterstitialAd.show()
                            fanLoadInterstitial()
                        }
                    }
                }
            }
        })

        val rateApp = findViewById<ImageButton>(R.id.rateApp) // rate us
        rateApp.setOnClickListener {
            findViewById<ImageButton>(R.id.rateApp).startAnimation(anim)
            val intent = Intent(this@StartMenu,
                    RateApp::class.java)
            // Both secondary buttons use request code 0.
            startActivityForResult(intent, 0)
        }

        val privacyPolicy = findViewById<ImageButton>(R.id.privacyPolicy)
        privacyPolicy.setOnClickListener {
            findViewById<ImageButton>(R.id.privacyPolicy).startAnimation(anim)
            val intent = Intent(this@StartMenu,
                    PolicyActivity::class.java)
            startActivityForResult(intent, 0)
        }
    }

    /**
     * Builds a loader for the configured native unit; when an ad arrives asynchronously it is
     * handed to the TemplateView, which renders it.
     */
    fun loadGoogleNativeAd(adRequest: AdRequest) {

        //Load NativeAd
        val nativeAdView: TemplateView = findViewById(R.id.nativeAd)
        val adBuilder = AdLoader.Builder(this, resources.getString(R.string.native_id))
        val adLoader = adBuilder.forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
            nativeAdView.setNativeAd(unifiedNativeAd)
        }).build()
        adLoader.loadAd(adRequest)
    }

    /**
     * Each call replaces the previous instance with a new one; isLoaded stays false until the
     * asynchronous load completes.
     */
    private fun loadInterstitialAd() {
        Log.d("TAG", "showAd")
        interstitialAd = com.google.android.gms.ads.InterstitialAd(this)
        interstitialAd.adUnitId = resources.getString(R.string.intertitial_id)
        interstitialAd.loadAd(AdRequest.Builder().build())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the activity finishes, the whole process is terminated with status 1 rather than
        // left in the background.
        System.exit(1)
    }

    override fun onDestroy() {
        // Destroying the native ad releases this activity, its views and the ad listener.
        fanNativeAd?.destroy()
        fanNativeAd = null
        super.onDestroy()
    }

    /**
     * Stores the new ad in fanNativeAd before loading, so the listener can check that a loaded ad
     * is still the current one.
     */
    private fun loadNativeAd() {
        // Instantiate a NativeAd object.
        fanNativeAd = NativeAd(this, userPreferences.fbCodeNative)


        // Set a listener to get notified on changes or when the native ad is loaded.
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.")
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (fanNativeAd == null || fanNativeAd !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                inflateAd(fanNativeAd!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!")
            }
        }

        // Request an ad
        fanNativeAd!!.loadAd(
                fanNativeAd!!.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build())

    }


    /**
     * Fills the Audience Network container: it inflates the ad layout, replaces the AdChoices
     * view, copies text fields from the ad and registers clickable views.
     */
    private fun inflateAd(nativeAd: NativeAd) {
        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        fanNativeAdLayout = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        fanAdView = inflater.inflate(R.layout.fan_native_ad_layout, fanNativeAdLayout, false) as LinearLayout
        // Adds another child each time it runs; it runs once per successful load of the current
        // ad.
        fanNativeAdLayout!!.addView(fanAdView)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, fanNativeAdLayout)
        // Clearing first keeps exactly one AdOptionsView in the container.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = fanAdView!!
                .findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = fanAdView!!
                .findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = fanAdView!!
                .findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = fanAdView!!
                .findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = fanAdView!!
                .findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = fanAdView!!
                .findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = fanAdView!!
                .findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdSocialContext.text = nativeAd.adSocialContext
        // INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift when an
        // ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                fanAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews)
    }


    /**
     * Replaces fanInterstitialAd with a new instance and starts loading it; the listener only
     * logs, and showing is left to the click handler, which checks isAdLoaded.
     */
    private fun fanLoadInterstitial() {
        // Instantiate an InterstitialAd object.
        fanInterstitialAd = InterstitialAd(this, userPreferences.fbCodeInterstitial)

        // Set listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.")
            }

            override fun onInterstitialDismissed(ad: Ad?) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.")
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad?) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!")
            }

            override fun onAdClicked(ad: Ad?) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad?) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!")
            }
        }

        // The listener is attached through the load config, so it receives the events for this
        // load.
        val loadAdConfig = fanInterstitialAd
                .buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        fanInterstitialAd.loadAd(loadAdConfig)
    }

}

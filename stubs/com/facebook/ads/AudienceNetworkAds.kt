// Stand-in for the Audience Network SDK (com.facebook.ads): only the members the app calls. No
// network: a load answers later on the main thread, an error for a blank placement id, else an ad
// whose texts are made from that id.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

interface Ad

class AdError(val errorMessage: String)

object AudienceNetworkAds {
    /**
     * Does nothing here; the real SDK starts its initialization.
     */
    fun initialize(context: Context) {}
}

object AdSettings {
    fun addTestDevice(deviceIdHash: String) {}
}

interface NativeAdListener {
    fun onMediaDownloaded(ad: Ad)
    fun onError(ad: Ad, adError: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

interface InterstitialAdListener {
    fun onInterstitialDisplayed(ad: Ad?)
    fun onInterstitialDismissed(ad: Ad?)
    fun onError(ad: Ad, adError: AdError)
    fun onAdLoaded(ad: Ad?)
    fun onAdClicked(ad: Ad?)
    fun onLoggingImpression(ad: Ad?)
}

class LoadAdConfig<L>(val listener: L?) {
    class Builder<L> {
        private var listener: L? = null
        fun withAdListener(listener: L) = apply { this.listener = listener }
        fun build() = LoadAdConfig(listener)
    }
}

/** Answers a load on the main thread: null for a loaded ad, else the error. */
private fun answer(placementId: String, callback: (AdError?) -> Unit) {
    Handler(Looper.getMainLooper()).post {
        callback(if (placementId.isBlank()) AdError("No fill: blank placement id") else null)
    }
}

class NativeAd(context: Context, private val placementId: String) : Ad {
    var advertiserName: String? = null
    var adBodyText: String? = null
    var adSocialContext: String? = null
    var adCallToAction: String? = null
    /**
     * Fixed English text here; the real SDK returns the label in the device's language.
     */
    val sponsoredTranslation = "Sponsored"

    private var listener: NativeAdListener? = null

    fun buildLoadAdConfig() = LoadAdConfig.Builder<NativeAdListener>()

    fun loadAd(config: LoadAdConfig<NativeAdListener>) {
        listener = config.listener
        answer(placementId) { error ->
            if (error != null) {
                listener?.onError(this, error)
            } else if (listener != null) {
                advertiserName = "Advertiser $placementId"
                adBodyText = "Ad body for $placementId"
                adSocialContext = "Liked for $placementId"
                adCallToAction = "Install"
                listener?.onAdLoaded(this)
            }
        }
    }

    /** Drops the listener and the ad's texts; a load still pending answers no one. */
    fun destroy() {
        listener = null
        advertiserName = null
        adBodyText = null
        adSocialContext = null
        adCallToAction = null
    }

    fun hasCallToAction() = !adCallToAction.isNullOrEmpty()

    fun unregisterView() {}

    /**
     * Registers nothing here, so clicks never reach the listener; the real call makes the views
     * clickable and tracks impressions.
     */
    fun registerViewForInteraction(view: View?, mediaView: MediaView, adIcon: MediaView, clickViews: List<View>) {}
}

class InterstitialAd(context: Context, private val placementId: String) : Ad {
    var isAdLoaded = false
        private set
    private var listener: InterstitialAdListener? = null

    fun buildLoadAdConfig() = LoadAdConfig.Builder<InterstitialAdListener>()

    fun loadAd(config: LoadAdConfig<InterstitialAdListener>) {
        listener = config.listener
        answer(placementId) { error ->
            if (error != null) {
                listener?.onError(this, error)
            } else {
                isAdLoaded = true
                listener?.onAdLoaded(this)
            }
        }
    }

    /**
     * Only flips the flag and reports the display; the real show opens the ad full screen and
     * reports its dismissal later.
     */
    fun show(): Boolean {
        if (!isAdLoaded) return false
        isAdLoaded = false
        listener?.onInterstitialDisplayed(this)
        return true
    }
}

class NativeAdLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class MediaView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class AdOptionsView(context: Context, val ad: NativeAd, val nativeAdLayout: NativeAdLayout?) : FrameLayout(context)

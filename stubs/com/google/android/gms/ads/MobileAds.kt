// Stand-in for Google Mobile Ads (com.google.android.gms.ads): only the members the app calls. No
// network: a load answers later on the main thread, nothing for a blank ad unit id, else an ad whose
// texts are made from that id.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.formats.UnifiedNativeAd

object MobileAds {
    fun initialize(context: Context, applicationCode: String) {}
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

/** Runs [loaded] on the main thread when [adUnitId] names an ad unit, else logs the error. */
private fun answer(adUnitId: String?, loaded: () -> Unit) {
    Handler(Looper.getMainLooper()).post {
        if (adUnitId.isNullOrBlank()) Log.e("Ads", "Failed to load ad: blank ad unit id") else loaded()
    }
}

class AdLoader(private val adUnitId: String, private val listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener?) {
    fun loadAd(request: AdRequest) = answer(adUnitId) {
        listener?.onUnifiedNativeAdLoaded(UnifiedNativeAd("Headline $adUnitId", "Body $adUnitId"))
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener? = null
        fun forUnifiedNativeAd(listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) = apply { this.listener = listener }
        fun build() = AdLoader(adUnitId, listener)
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) = answer(adUnitId) { isLoaded = true }

    fun show() {
        isLoaded = false
    }
}

// Stand-in for Google Mobile Ads' native ad (com.google.android.gms.ads.formats): the texts that
// TemplateView shows.
package com.google.android.gms.ads.formats

class UnifiedNativeAd(val headline: String, val body: String) {
    fun interface OnUnifiedNativeAdLoadedListener {
        fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd)
    }
}

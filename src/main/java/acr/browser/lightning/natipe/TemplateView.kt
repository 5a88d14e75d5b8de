/*
 * Lays out a native ad's headline and body as two stacked TextViews; setNativeAd fills them, and
 * until it is called both stay empty.
 */
package acr.browser.lightning.natipe

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.ads.formats.UnifiedNativeAd

/**
 * Shows a Google native ad's headline above its body.
 */
class TemplateView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val headline = TextView(context)
    private val body = TextView(context)

    /**
     * Order matters: child 0 is the headline, which StartMenuTest reads by index.
     */
    init {
        orientation = VERTICAL
        addView(headline)
        addView(body)
    }

    fun setNativeAd(nativeAd: UnifiedNativeAd) {
        headline.text = nativeAd.headline
        body.text = nativeAd.body
    }
}

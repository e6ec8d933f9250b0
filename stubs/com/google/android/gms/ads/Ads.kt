// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which the registry does not serve.
// No ad network: an ad with an ad unit id loads, a banner is a labelled box, and a shown interstitial reports
// itself shown and then dismissed.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.widget.TextView

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize private constructor(val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(50)
    }
}

class LoadAdError(val message: String)

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
}

class AdView(context: Context) : TextView(context) {
    var adUnitId = ""

    fun setAdSize(size: AdSize) {
        minHeight = (size.height * resources.displayMetrics.density).toInt()
    }

    fun loadAd(request: AdRequest) {
        if (adUnitId.isEmpty()) return
        text = "Ad"
        setBackgroundColor(Color.LTGRAY)
        setTextColor(Color.BLACK)
    }
}

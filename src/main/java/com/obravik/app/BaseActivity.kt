/*
 * Gives the app's screens banner and interstitial ads, the theme and donate dialogs, and exit. The
 * two constructor keys name remote-config entries holding the ad unit ids. The interstitial flow:
 * loadInterstitial keeps a loaded ad, showInterstitial shows it and, on dismissal, calls the
 * OnAdCloseListener and loads the next ad. setAdListener must come first; otherwise the move to
 * the next screen is skipped. The theme dialog writes KEY.THEME, which CoreApplication.onCreate
 * reads on the next start, and the donate dialog hands the chosen sku to CoreApplication.purchase.
 */
package com.obravik.app

import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obravik.CoreApplication
import com.obravik.app.databinding.DialogThemeSettingBinding
import com.obravik.constance.KEY
import com.obravik.utils.LogUtil

/**
 * Ads, the theme and donate dialogs and exit for the app's screens. The ad unit ids are read from remote
 * config under the two keys handed in.
 */
open class BaseActivity(private val bannerKey: String, private val interstitialKey: String) : AppCompatActivity() {

    /**
     * Called by showInterstitial to move on, both after a dismissed ad and when no ad was loaded.
     */
    interface OnAdCloseListener {
        fun gotoNextScreen()
    }

    /**
     * Null until setAdListener; while null, showInterstitial still runs but opens nothing.
     */
    private var adListener: OnAdCloseListener? = null
    /**
     * At most one ad. It is null before a load finishes, after a failed load and after a
     * dismissal.
     */
    private var interstitialAd: InterstitialAd? = null

    fun setAdListener(listener: OnAdCloseListener) {
        adListener = listener
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    open fun loadADS() {}

    fun loadInterstitial() {
        // Read when called, so it uses whatever remote config has activated by then.
        val adUnitId = FirebaseRemoteConfig.getInstance().getString(interstitialKey)
        InterstitialAd.load(this, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }

            // Drops any earlier ad, so the next showInterstitial goes on at once.
            override fun onAdFailedToLoad(error: LoadAdError) {
                LogUtil.e("[Interstitial] ${error.message}")
                interstitialAd = null
            }
        })
    }

    /**
     * Each call adds another AdView, so calling it twice puts two banners in the container.
     */
    fun loadBannerADMOB(container: RelativeLayout) {
        val adView = AdView(this)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = FirebaseRemoteConfig.getInstance().getString(bannerKey)
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Shows the loaded interstitial and goes on once it is dismissed; with none loaded, goes on at once.
     */
    fun showInterstitial() {
        val ad = interstitialAd
        if (ad == null) {
            adListener?.gotoNextScreen()
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Cleared before moving on so the same ad is never shown twice; the reload below
                // readies one for the next call.
                interstitialAd = null
                adListener?.gotoNextScreen()
                loadInterstitial()
            }
        }
        ad.show(this)
    }

    fun showThemeSettingDialog() {
        val dialogBinding = DialogThemeSettingBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(dialogBinding.root).create()
        // The mode is saved before it is applied, because applying a new night mode can recreate
        // the open activities.
        val choose = { mode: Int ->
            CoreApplication.instance.tinyDB.putInt(KEY.THEME, mode)
            dialog.dismiss()
            AppCompatDelegate.setDefaultNightMode(mode)
        }
        dialogBinding.btnAuto.setOnClickListener { choose(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) }
        dialogBinding.btnDark.setOnClickListener { choose(AppCompatDelegate.MODE_NIGHT_YES) }
        dialogBinding.btnLight.setOnClickListener { choose(AppCompatDelegate.MODE_NIGHT_NO) }
        dialog.show()
    }

    fun showDonateDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.donate)
            .setItems(KEY.SKU.toTypedArray()) { _, which -> CoreApplication.instance.purchase(this, KEY.SKU[which]) }
            .show()
    }

    fun exit() {
        // Closes this activity and the ones below it in the task that share its affinity.
        finishAffinity()
    }
}

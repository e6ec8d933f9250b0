/*
 * Keeps app-wide state: saved settings, the night mode applied at start, and a Play Billing client
 * that decides god mode. onCreate sets the static instance, loads TinyDB, applies the saved theme
 * and builds the billing client. Its purchase listener, connectToGoogleBilling and purchase all
 * lead into updatePurchases, the only writer of isPurchased. Other classes reach all of this
 * through CoreApplication.instance, which exists only once onCreate has run.
 */
package com.obravik

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetailsParams
import com.obravik.app.BuildConfig
import com.obravik.constance.KEY
import com.obravik.utils.LogUtil
import com.obravik.utils.TinyDB

class CoreApplication : Application() {

    lateinit var tinyDB: TinyDB
    lateinit var billingClient: BillingClient
    /**
     * Starts false and is only ever set to true, so a donation seen once stays counted for the
     * life of the process.
     */
    private var isPurchased = false

    /**
     * God mode: built in, or a KEY.SKU donation bought. It hides the donate item, loads no ads and skips
     * the consent check.
     */
    val isGodMode: Boolean
        get() = BuildConfig.GOD_MODE || isPurchased

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, because code reached through CoreApplication.instance needs
        // it; reading instance before onCreate throws.
        instance = this
        tinyDB = TinyDB(this)
        // Applied before any activity is created, so the first screen already opens in the saved
        // mode; with nothing saved it follows the system.
        AppCompatDelegate.setDefaultNightMode(
            tinyDB.getIntWithDefault(KEY.THEME, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        )
        // Results other than OK, such as a canceled flow, change nothing; a null purchase list
        // counts as empty.
        billingClient = BillingClient.newBuilder(this)
            .setListener { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) updatePurchases(purchases.orEmpty())
            }
            .enablePendingPurchases()
            .build()
    }

    /**
     * Looks up the donations bought and calls back once with whether one is, also when billing can't connect.
     */
    fun connectToGoogleBilling(callback: (Boolean) -> Unit) {
        // Setup failure, the query answer and a disconnect can each answer, and a disconnect may
        // follow a success, so only the first answer reaches the callback.
        var answered = false
        val answer = { if (!answered) { answered = true; callback(isPurchased) } }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Reports the current isPurchased, which may already be true from the purchase
                // listener, rather than a fixed false.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return answer()
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases ->
                    updatePurchases(purchases)
                    answer()
                }
            }

            override fun onBillingServiceDisconnected() = answer()
        })
    }

    /**
     * Starts the billing flow for one of KEY.SKU; a purchase that comes back bought turns god mode on.
     */
    fun purchase(activity: Activity, sku: String) {
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(BillingClient.SkuType.INAPP).build()
        billingClient.querySkuDetailsAsync(params) { _, details ->
            val skuDetails = details?.firstOrNull() ?: return@querySkuDetailsAsync
            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
        }
    }

    private fun updatePurchases(purchases: List<Purchase>) {
        // Example: a purchase with skus ["x"], where x is not in KEY.SKU, leaves the flag as it
        // was; one matching sku is enough to set it.
        if (purchases.any { purchase -> purchase.skus.any { it in KEY.SKU } }) isPurchased = true
        LogUtil.d("[GoogleBilling] purchased: $isPurchased")
    }

    companion object {
        lateinit var instance: CoreApplication
    }
}

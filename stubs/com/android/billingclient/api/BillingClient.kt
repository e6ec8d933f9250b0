// Stand-in for Google Play Billing (com.android.billingclient:billing), which the registry does not serve;
// only the members this app calls. It answers unpaid: it connects, the account owns nothing and a billing
// flow ends with USER_CANCELED. Only a test's own call to purchase() buys an item.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingResult(val responseCode: Int)

class Purchase(val skus: List<String>)

class SkuDetails(val sku: String)

class SkuDetailsParams(val skus: List<String>) {
    class Builder {
        private var skus = listOf<String>()
        fun setSkusList(skus: List<String>) = apply { this.skus = skus }
        fun setType(type: String) = this
        fun build() = SkuDetailsParams(skus)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams(val skuDetails: SkuDetails?) {
    class Builder {
        private var skuDetails: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(skuDetails)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    private val owned = ArrayList<String>()

    /**
     * Unlike Play Billing, which connects asynchronously and can later report a disconnect, this
     * stub reports OK before startConnection returns and never disconnects.
     */
    fun startConnection(stateListener: BillingClientStateListener) =
        stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))

    fun queryPurchasesAsync(skuType: String, responseListener: PurchasesResponseListener) =
        responseListener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), owned.map { Purchase(listOf(it)) })

    /**
     * Returns details for every requested sku; Play Billing returns only products that exist for
     * the app.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, responseListener: SkuDetailsResponseListener) =
        responseListener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), params.skus.map { SkuDetails(it) })

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        return BillingResult(BillingResponseCode.OK)
    }

    /** For tests only: the account buys the item, and the store reports it as a paid flow would. */
    fun purchase(sku: String) {
        owned += sku
        listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(Purchase(listOf(sku))))
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * Does nothing here, and setType and queryPurchasesAsync ignore their type argument,
         * unlike the library.
         */
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener!!)
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    companion object {
        @JvmStatic fun newBuilder(context: Context) = Builder()
    }
}

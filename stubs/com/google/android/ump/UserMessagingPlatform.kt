// Stand-in for Google's User Messaging Platform (com.google.android.ump), which the registry does not serve.
// Consent starts REQUIRED with a form available; showing the form records consent (OBTAINED) in the app's
// preferences and reports the form dismissed.
package com.google.android.ump

import android.app.Activity
import android.content.Context

/**
 * Imitates the consent flow: consent status is read from the "ump" preferences on every access, so
 * it becomes OBTAINED once a loaded form is shown.
 */
class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}

class FormError(val message: String)

interface ConsentInformation {
    val consentStatus: Int
    val isConsentFormAvailable: Boolean

    fun requestConsentInfoUpdate(
        activity: Activity, params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener, onFailure: OnConsentInfoUpdateFailureListener
    )

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }

    object ConsentStatus {
        const val REQUIRED = 2
        const val OBTAINED = 3
    }
}

fun interface ConsentForm {
    fun show(activity: Activity, onDismissed: OnConsentFormDismissedListener)

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}

object UserMessagingPlatform {
    private fun prefs(context: Context) = context.getSharedPreferences("ump", Context.MODE_PRIVATE)

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = object : ConsentInformation {
        override val consentStatus get() = prefs(context).getInt("status", ConsentInformation.ConsentStatus.REQUIRED)
        override val isConsentFormAvailable = true

        // This stub calls onSuccess at once and ignores activity, params and onFailure, whereas
        // the real SDK fetches consent information over the network and can report failure.
        override fun requestConsentInfoUpdate(
            activity: Activity, params: ConsentRequestParameters,
            onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener
        ) = onSuccess.onConsentInfoUpdateSuccess()
    }

    @JvmStatic
    fun loadConsentForm(context: Context, onSuccess: OnConsentFormLoadSuccessListener, onFailure: OnConsentFormLoadFailureListener) =
        onSuccess.onConsentFormLoadSuccess(ConsentForm { _, onDismissed ->
            prefs(context).edit().putInt("status", ConsentInformation.ConsentStatus.OBTAINED).apply()
            onDismissed.onConsentFormDismissed(null)
        })

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(error: FormError)
    }
}

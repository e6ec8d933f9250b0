/*
 * A launch screen that plays a loading animation while startup steps run in a fixed chain: billing
 * connection, then the Remote Config fetch, then the consent check, and finally routing to the
 * main or intro screen. The Remote Config and consent steps each start a timer that shares a
 * BooleanRef with the async callback. The callback acts only while that flag is still false, and
 * it cancels the timer first. Each step starts only from the previous step's callback, so the
 * order cannot be changed by calling methods directly from onCreate.
 */
package com.obravik.app

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obravik.CoreApplication
import com.obravik.app.databinding.ActivityLogoBinding
import com.obravik.utils.LogUtil
import kotlin.jvm.internal.Ref

class LogoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLogoBinding
    private lateinit var consentForm: ConsentForm
    /**
     * Assigned in checkGDPR. loadForm reads it, so loadForm must only run after checkGDPR has set
     * it, or the lateinit access throws.
     */
    private lateinit var consentInformation: ConsentInformation

    override fun onStart() {
        super.onStart()

        LogUtil.d("Ads Version")
    }

    /**
     * --- Activity lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * --- Fullscreen
         */
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = ContextCompat.getColor(this, R.color.transparent)

        // Lets content draw behind the status and navigation bars and hides the navigation bar.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

        /**
         * --- Layout
         */
        binding = ActivityLogoBinding.inflate(layoutInflater)

        setContentView(binding.root)
        binding.loadingView.runAnimation()

        /**
         * --- Launch app after connection to Google Billing
         */
        CoreApplication.instance.connectToGoogleBilling { isPurchased: Boolean ->
            LogUtil.d("[GoogleBilling] $isPurchased")
            // isPurchased is only logged, so Remote Config is loaded whatever its value.
            loadRemoteConfig()
        }
    }

    /**
     * --- Load Firebase Remote Config
     */
    private fun loadRemoteConfig() {
        LogUtil.d()

        // Set once the timer has finished; later results are then ignored
        val timerFinished = Ref.BooleanRef()

        // The shared flag is the only link between this timer and the fetch listener below.
        val remoteConfigTimer = RemoteConfigTimer(timerFinished,this)
        remoteConfigTimer.start()

        // Registering with the activity scopes the listener to this activity's lifecycle.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(this) { task ->
            if (!timerFinished.element) {
                // Cancelled before continuing so that the timer does not also act once a result
                // has arrived.
                remoteConfigTimer.cancel()

                if (task.isSuccessful) {
                    LogUtil.e("[RemoteConfig] OK")
                } else {
                    LogUtil.e("[RemoteConfig] failed")
                }

                // Success and failure both continue, so the consent check runs even when the fetch
                // fails.
                checkGDPR()
            }
        }
    }

    /**
     * --- Check GDPR consent
     */
    fun checkGDPR() {
        LogUtil.d()

        /**
         * If purchase mode is enabled, then skip consent and open next screen
         */
        if (CoreApplication.instance.isGodMode) {
            LogUtil.d("Purchase mode")
            // Purchase mode skips consent entirely and opens the next screen after a 300 ms delay
            // on the main looper.
            Handler(mainLooper).postDelayed({ openNextScreen() }, 300L)
            return
        }

        // Set once the timer has finished; later results are then ignored
        val timerFinished = Ref.BooleanRef()

        // Same race as in loadRemoteConfig: only the first of timer and callback should continue
        // the chain.
        val consentTimer = ConsentTimer(timerFinished,this)
        consentTimer.start()

        /**
         * If something went wrong, then open next screen
         */
        val params = ConsentRequestParameters.Builder().build()
        consentInformation = UserMessagingPlatform.getConsentInformation(this@LogoActivity)
        // With default parameters, every callback path that wins the race ends in loadForm or
        // openNextScreen.
        consentInformation.requestConsentInfoUpdate(this@LogoActivity, params, {
            if (!timerFinished.element) {
                consentTimer.cancel()
                LogUtil.d("#OnConsentInfoUpdateSuccessListener ${consentInformation.isConsentFormAvailable}")

                if (consentInformation.isConsentFormAvailable) {
                    loadForm()
                } else {
                    openNextScreen()
                }
            }
        }, { e ->
            if (!timerFinished.element) {
                consentTimer.cancel()
                LogUtil.d("#OnConsentInfoUpdateFailureListener")
                openNextScreen()
            }
        })
    }

    private fun loadForm() {
        LogUtil.d()

        UserMessagingPlatform.loadConsentForm(this@LogoActivity, { consentForm ->
            this.consentForm = consentForm
            LogUtil.d("#consentStatus ${consentInformation.consentStatus}")

            // The form is shown only while status is REQUIRED. On dismissal, loadForm reloads and
            // re-checks, so it repeats until the status changes or loading fails.
            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                consentForm.show(this@LogoActivity) {
                    loadForm()
                }
            } else {
                /**
                 * --- Start next screen
                 */
                openNextScreen()
            }
        }, { e ->
            /**
             * --- Show result
             */
            LogUtil.d("#loadForm error")

            /**
             * --- Start next screen
             */
            openNextScreen()
        })
    }

    fun openNextScreen() {
        LogUtil.d()

        /**
         * --- Next screen
         */
        if (CoreApplication.instance.tinyDB.getBoolean("INTRO")) {
            startActivity(Intent(this@LogoActivity, MainActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this@LogoActivity, IntroActivity::class.java))
            finish()
        }
    }
}

/*
 * Robolectric tests of the launch that starts at LogoActivity: the first run leads to
 * IntroActivity and later runs to MainActivity, a remote-config time-out, and god mode skipping
 * the consent check. setUp calls publish with no values, which sets a zero fetch delay. opened
 * advances the main looper's clock, then reads the next started intent.
 */
package com.obravik.app

import android.os.Looper
import android.view.View
import com.obravik.CoreApplication
import com.obravik.constance.KEY
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app get() = CoreApplication.instance
    /**
     * The int "status" in the "ump" preferences, 0 when unset. Tests expect 3 after the consent
     * check ran and 0 when it was skipped.
     */
    private val consentStatus get() = app.getSharedPreferences("ump", 0).getInt("status", 0)

    @Before
    fun setUp() = publish()

    /** Starts LogoActivity as the launcher does; its splash animation starts with it. */
    private fun launch(): LogoActivity {
        val controller = Robolectric.buildActivity(LogoActivity::class.java).create()
        // Checked after create only, so the animation must start in onCreate.
        assertNotNull(controller.get().findViewById<SplashView>(R.id.loadingView).divider.animation)
        return controller.start().resume().visible().get()
    }

    /** The screen that the launch has opened after the clock has run for [wait], if any. */
    private fun opened(logo: LogoActivity, wait: Duration = Duration.ZERO): Class<*>? {
        // Runs every main-looper task and timer due within wait; Duration.ZERO runs only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(wait)
        // Null means nothing has been opened yet. Otherwise the logo screen must also be
        // finishing.
        val next = shadowOf(logo).nextStartedActivity ?: return null
        assertTrue(logo.isFinishing)
        return Class.forName(next.component!!.className)
    }

    @Test
    fun firstRunOpensIntroThenLaterRunsOpenMain() {
        assertEquals(IntroActivity::class.java, opened(launch()))
        assertEquals(3, consentStatus)

        // Built by hand, since opened only reports the intent.
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        intro.findViewById<View>(R.id.btnStart).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(app.tinyDB.getBoolean("INTRO"))

        assertEquals(MainActivity::class.java, opened(launch()))
    }

    @Test
    fun remoteConfigTimeoutGoesOnToConsentCheckAndIgnoresTheLateAnswer() {
        // With a 60 s fetch, the 5 s timer decides: after 3 s nothing is open, after 2 s more the
        // consent check runs and opens intro, and the fetch answering within the next 60 s opens
        // nothing more.
        FirebaseRemoteConfig.fetchDelayMillis = 60_000
        val logo = launch()
        assertNull(opened(logo, Duration.ofSeconds(3)))
        assertEquals(IntroActivity::class.java, opened(logo, Duration.ofSeconds(2)))
        assertEquals(3, consentStatus)
        assertNull(opened(logo, Duration.ofSeconds(60)))
    }

    @Test
    fun godModeComesFromABoughtDonationAndSkipsConsent() {
        var bought: Boolean? = null
        // Billing here answers before connectToGoogleBilling returns, so bought is already set on
        // the next line.
        app.connectToGoogleBilling { bought = it }
        assertEquals(false, bought)
        assertFalse(app.isGodMode)

        // Reported through the purchase listener, so isPurchased turns true without a new query.
        app.billingClient.purchase(KEY.SKU[1])
        assertTrue(app.isGodMode)
        app.connectToGoogleBilling { bought = it }
        assertEquals(true, bought)

        // 300 ms is enough because no time-out is waited out, and the consent status stays unset.
        assertEquals(IntroActivity::class.java, opened(launch(), Duration.ofMillis(300)))
        assertEquals(0, consentStatus)
    }
}

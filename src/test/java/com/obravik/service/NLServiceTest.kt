/*
 * Tests that NLService vibrates for a posted notification only when KEY.STATUS is on and the
 * notification comes from the default SMS package, using the saved strength and repeat. setUp sets
 * that package and saves strength 7 and repeat 3. post sets up a new service for each call and
 * posts a minimal notification.
 */
package com.obravik.service

import android.app.Notification
import android.content.Context
import android.os.Process
import android.os.Vibrator
import android.service.notification.StatusBarNotification
import com.obravik.CoreApplication
import com.obravik.constance.KEY
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelephony

@RunWith(RobolectricTestRunner::class)
class NLServiceTest {
    private val app get() = CoreApplication.instance
    private val vibrator get() = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)

    @Before
    fun setUp() {
        // Posts are compared against this package name.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms")
        app.tinyDB.putInt(KEY.STRONG, 7)
        app.tinyDB.putInt(KEY.REPEAT, 3)
    }

    /**
     * A new service per post, so no service state carries over between posts.
     */
    private fun post(packageName: String) = Robolectric.setupService(NLService::class.java).onNotificationPosted(
        StatusBarNotification(packageName, packageName, 1, null, 0, 0, Notification(), Process.myUserHandle(), null, 0)
    )

    @Test
    fun smsNotificationVibratesWithTheSavedSettings() {
        app.tinyDB.putBoolean(KEY.STATUS, true)
        post("com.example.sms")
        // Strength 7 gives 700 ms and repeat 3 gives five entries after the leading 0: on, off,
        // on, off, on.
        assertEquals(listOf(0L, 700, 700, 700, 700, 700), vibrator.pattern.toList())
    }

    @Test
    fun otherAppsOrStatusOffDoNotVibrate() {
        app.tinyDB.putBoolean(KEY.STATUS, true)
        post("com.example.chat")
        assertFalse(vibrator.isVibrating)
        // Same SMS package as above, so only the status being off prevents the vibration.
        app.tinyDB.putBoolean(KEY.STATUS, false)
        post("com.example.sms")
        assertFalse(vibrator.isVibrating)
    }
}

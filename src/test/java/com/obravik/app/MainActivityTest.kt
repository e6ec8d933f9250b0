/*
 * Robolectric tests of MainActivity: the seek bars, vibration test, on/off switch, menu items,
 * theme, donations, ads and back handling. The file also holds publish, which LaunchTest uses too.
 * setUp publishes the two ad unit ids. start tracks every controller so tearDown can destroy it.
 * Tests share the TinyDB preferences, CoreApplication.instance and AppCompat's default night mode.
 */
package com.obravik.app

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.ads.AdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obravik.CoreApplication
import com.obravik.constance.KEY
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Publishes the values on the remote config stand-in, then fetches and activates them as the app does. */
fun publish(vararg values: Pair<String, String>) {
    // Zero delay first, so the fetch below completes when the looper idles; a test may raise the
    // delay after calling publish.
    FirebaseRemoteConfig.fetchDelayMillis = 0
    // Each call replaces every published value. Example: publish("RATE" to "true") also drops the
    // ad unit ids from setUp.
    FirebaseRemoteConfig.server.clear()
    FirebaseRemoteConfig.server.putAll(values)
    FirebaseRemoteConfig.getInstance().fetchAndActivate()
    // Runs the fetch's completion so the values are active before publish returns.
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = CoreApplication.instance
    /**
     * Kept so that tearDown can destroy each started activity.
     */
    private val started = ArrayList<ActivityController<MainActivity>>()

    @Before
    fun setUp() = publish("BANNER_ADMOB" to "banner-unit", "INTERSTITIAL_ADMOB" to "interstitial-unit")

    // AppCompat recreates every live activity on a night mode change, also those of earlier tests.
    @After
    fun tearDown() = started.forEach { it.pause().stop().destroy() }

    private fun start(): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        started += controller
        return controller.get()
    }

    /**
     * Throws if the latest dialog is not an androidx AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * nextStartedActivity takes the intent off the queue, so each call sees the next one.
     */
    private fun nextUri(activity: MainActivity) = shadowOf(activity).nextStartedActivity.dataString

    @Test
    fun seekBarsRestoreAndSaveStrengthAndRepeat() {
        val main = start()
        // Defaults with nothing saved: strength 5, repeat 2.
        assertEquals(5, main.findViewById<SeekBar>(R.id.sbStrong).progress)
        assertEquals(2, main.findViewById<SeekBar>(R.id.sbRepeat).progress)
        // A second activity reads 9 and 4 while the first is still open, so changes are saved as
        // they happen, not when the activity pauses.
        main.findViewById<SeekBar>(R.id.sbStrong).progress = 9
        main.findViewById<SeekBar>(R.id.sbRepeat).progress = 4

        val again = start()
        assertEquals(9, again.findViewById<SeekBar>(R.id.sbStrong).progress)
        assertEquals(4, again.findViewById<SeekBar>(R.id.sbRepeat).progress)
    }

    @Test
    fun testButtonVibratesForTheSavedStrengthAndRepeat() {
        // Expected pattern: a 0 delay, then 2×repeat−1 entries of strength×100 ms, alternating on
        // and off.
        app.tinyDB.putInt(KEY.STRONG, 8)
        start().findViewById<View>(R.id.btnTest).performClick()
        // the default repeat of 2: two vibrations of 800 ms
        assertEquals(listOf(0L, 800, 800, 800), shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).pattern.toList())
    }

    @Test
    fun onOffWithoutListenerAccessAsksForItAndKeepsStatus() {
        val main = start()
        // With no notification-listener access granted, the click asks first; the positive button
        // opens the system settings screen.
        main.findViewById<View>(R.id.btnOnOff).performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(main).nextStartedActivity.action)
        // Opening settings grants nothing, so the status and the switch stay off.
        assertFalse(app.tinyDB.getBoolean(KEY.STATUS))
        assertFalse(main.findViewById<android.widget.CompoundButton>(R.id.btnOnOff).isChecked)
    }

    @Test
    fun onOffWithListenerAccessTogglesStatus() {
        // Lists this package's NLService as an enabled listener, so the app counts as having
        // access.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            "${app.packageName}/com.obravik.service.NLService")
        val button = start().findViewById<android.widget.CompoundButton>(R.id.btnOnOff)
        // Each click flips both KEY.STATUS and the switch.
        button.performClick()
        assertTrue(app.tinyDB.getBoolean(KEY.STATUS))
        assertTrue(button.isChecked)
        button.performClick()
        assertFalse(app.tinyDB.getBoolean(KEY.STATUS))
        assertFalse(button.isChecked)
    }

    @Test
    fun aboutAndGuideOpenAfterTheInterstitial() {
        val main = start()
        shadowOf(main).clickMenuItem(R.id.action_about)
        assertEquals(AboutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The about intent was taken off the queue above, so this reads only the guide intent.
        shadowOf(main).clickMenuItem(R.id.action_guide)
        assertEquals(GuideActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun themeChoiceSetsNightModeAndIsKeptForTheNextStart() {
        val main = start()
        shadowOf(main).clickMenuItem(R.id.action_theme)
        // The latest dialog is the theme dialog opened by the menu item.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDark).performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // Reset to another mode, then rerun onCreate: it reads the saved KEY.THEME and sets YES
        // again, so the choice was stored.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun donateListsTheDonationsAndAChoiceEndsUnpaid() {
        val main = start()
        shadowOf(main).clickMenuItem(R.id.action_purchase)
        val list = latestDialog().listView
        // The rows match KEY.SKU in order.
        assertEquals(KEY.SKU, (0 until list.adapter.count).map { list.adapter.getItem(it) })
        // The billing flow here ends canceled, so god mode stays off.
        shadowOf(list).performItemClick(0)
        assertFalse(app.isGodMode)
    }

    @Test
    fun godModeShowsNoBannerAndNoDonateItem() {
        val banner = start().findViewById<ViewGroup>(R.id.bannerAdViewContainer)
        // Before any donation, loadBannerADMOB has put an AdView in the container.
        assertTrue(banner.getChildAt(0) is AdView)

        // Only the activity started after the purchase is checked: it adds no banner and hides the
        // donate item.
        app.billingClient.purchase(KEY.SKU[0])
        val main = start()
        assertEquals(0, main.findViewById<ViewGroup>(R.id.bannerAdViewContainer).childCount)
        val menu = RoboMenu(main)
        // Called in the framework's order; visibility is decided in onPrepareOptionsMenu.
        main.onCreateOptionsMenu(menu)
        main.onPrepareOptionsMenu(menu)
        assertFalse(menu.findItem(R.id.action_purchase).isVisible)
    }

    @Test
    fun proIsShownOnlyWithMenuProAndOpensItsStorePage() {
        val main = start()
        val menu = RoboMenu(main)
        main.onCreateOptionsMenu(menu)
        main.onPrepareOptionsMenu(menu)
        assertFalse(menu.findItem(R.id.action_pro).isVisible)

        // With MENU_PRO published, the next prepare shows the item; its value is the package whose
        // store page opens.
        publish("MENU_PRO" to "com.example.pro")
        main.onPrepareOptionsMenu(menu)
        assertTrue(menu.findItem(R.id.action_pro).isVisible)
        shadowOf(main).clickMenuItem(R.id.action_pro)
        // The market: scheme is tried first.
        assertEquals("market://details?id=com.example.pro", nextUri(main))
    }

    @Test
    fun backWithRateShowsTheRateDialog() {
        publish("RATE" to "true")
        val main = start()
        main.onBackPressed()
        // Here the negative button opens the store page, saves click_rate and finishes the screen.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=${app.packageName}", nextUri(main))
        assertTrue(app.tinyDB.getBoolean("click_rate"))
        assertTrue(main.isFinishing)
    }

    @Test
    fun backWithoutRateExitsOnASecondPressWithinTwoSeconds() {
        val main = start()
        // The first press only shows the toast. The second follows with no clock advance, inside
        // the two seconds, and finishes.
        main.onBackPressed()
        assertEquals(main.getString(R.string.msg_press_one_again), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}

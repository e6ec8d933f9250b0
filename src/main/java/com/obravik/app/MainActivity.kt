/*
 * Runs the app's main screen: two seek bars set a vibration strength and a repeat count, a test
 * button plays that pattern, and an on/off button flips a stored status flag. All of these
 * settings live in CoreApplication's tinyDB, so the stored values, not the views, are the source
 * of truth. Menu items for About and Guide record a target in mScreen before asking for an
 * interstitial, and gotoNextScreen later opens whichever screen was recorded. Ads load only
 * outside god mode, and the Back key either offers a rate prompt or needs a second press to exit.
 */
package com.obravik.app

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obravik.CoreApplication
import com.obravik.app.databinding.ActivityMainBinding
import com.obravik.constance.KEY
import com.obravik.utils.Alert
import com.obravik.utils.AnalyticsUtils
import com.obravik.utils.GooglePlay
import com.obravik.utils.LogUtil
import com.obravik.utils.TouchEffect

class MainActivity : BaseActivity("BANNER_ADMOB", "INTERSTITIAL_ADMOB"), View.OnClickListener, BaseActivity.OnAdCloseListener {

    private lateinit var binding: ActivityMainBinding
    private var mBackPressed = 0L
    /**
     * Target screen chosen from the menu; it stays null until About or Guide is picked, and while
     * null gotoNextScreen starts nothing.
     */
    private var mScreen: SCREEN? = null
    private lateinit var mVibrator: Vibrator

    enum class SCREEN {
        ABOUT, GUIDE,
    }

    /**
     * Reads only mScreen, so the menu handler must set it before calling showInterstitial, or the
     * previous choice is opened.
     */
    override fun gotoNextScreen() {
        if (mScreen == SCREEN.ABOUT) {
            startActivity(Intent(this@MainActivity, AboutActivity::class.java))
        } else if (mScreen == SCREEN.GUIDE) {
            startActivity(Intent(this@MainActivity, GuideActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mVibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = getString(R.string.app_name)
        // Registers this activity as the ad-close listener before any ads are loaded below.
        setAdListener(this)

        if (CoreApplication.instance.isGodMode) {
            LogUtil.d("Run in god mode")
        } else {
            loadADS()
        }

        setup()
    }

    override fun loadADS() {
        LogUtil.d()
        loadInterstitial()

        loadBannerADMOB(binding.bannerAdViewContainer)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val itemPurchase = menu.findItem(R.id.action_purchase)
        val itemGuide = menu.findItem(R.id.action_guide)
        val itemPro = menu.findItem(R.id.action_pro)
        // The purchase entry is hidden in god mode, the same flag that skips ad loading in
        // onCreate.
        itemPurchase?.isVisible = !CoreApplication.instance.isGodMode
        itemGuide?.isVisible = true
        // The pro entry is shown only when the remote MENU_PRO value is non-empty. In that case
        // Guide moves into the overflow menu to make room for it.
        if (itemPro != null && itemGuide != null) {
            val proPackage = FirebaseRemoteConfig.getInstance().getString("MENU_PRO")
            if (!TextUtils.isEmpty(proPackage)) {
                itemGuide.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                itemPro.isVisible = true
            } else {
                itemPro.isVisible = false
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.action_about) {
            mScreen = SCREEN.ABOUT
            showInterstitial()
            return true
        } else if (itemId == R.id.action_purchase) {
            showDonateDialog()
            return true
        } else if (itemId == R.id.action_guide) {
            mScreen = SCREEN.GUIDE
            showInterstitial()
            return true
        } else if (itemId == R.id.action_pro) {
            // The same remote value is used as the store package to open.
            val proPackage = FirebaseRemoteConfig.getInstance().getString("MENU_PRO")
            GooglePlay.open(this@MainActivity, proPackage)
            return true
        } else if (itemId == R.id.action_theme) {
            showThemeSettingDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        val isClickedRate = CoreApplication.instance.tinyDB.getBoolean("click_rate")
        val suggestRate = FirebaseRemoteConfig.getInstance().getBoolean("RATE")

        // The rate prompt appears only while click_rate is unset. Both buttons set it, so once
        // either is chosen it never appears again. Cancelling the dialog leaves the flag unset,
        // and the next Back shows the prompt again.
        if (!isClickedRate && suggestRate) {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.do_you_like))
                .setCancelable(true)
                .setNegativeButton(
                    getString(R.string.rate) + " 4* " + "5*"
                ) { _, _ ->
                    AnalyticsUtils.rateEvent(false)
                    CoreApplication.instance.tinyDB.putBoolean("click_rate", true)
                    GooglePlay.open(this@MainActivity, applicationContext.packageName)
                    exit()
                }
                .setPositiveButton(R.string.exit) { _, _ ->
                    CoreApplication.instance.tinyDB.putBoolean("click_rate", true)
                    exit()
                }
                .create()
                .show()

        } else {
            // Two presses within 2000 ms exit. For example, a first press at t=10000 stores that
            // time, and a second press at t=11500 passes because 12000 > 11500.
            if (mBackPressed + 2000 > System.currentTimeMillis()) {
                exit()
            } else {
                Toast.makeText(baseContext, R.string.msg_press_one_again, Toast.LENGTH_SHORT)
                    .show()
                mBackPressed = System.currentTimeMillis()
            }
        }

    }


    override fun onClick(v: View) {
    }

    /**
     * Restores the seek bars before their listeners are attached, so restoring the stored values
     * does not write them back. Defaults are 5 for strength and 2 for repeat.
     */
    private fun setup() {

        binding.sbStrong.progress = CoreApplication.instance.tinyDB.getIntWithDefault(KEY.STRONG, 5)
        binding.sbRepeat.progress = CoreApplication.instance.tinyDB.getIntWithDefault(KEY.REPEAT, 2)

        binding.sbStrong.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                LogUtil.d("progress: $progress")
                // Each change is saved at once, so makeVibrate always reads the latest slider
                // position.
                CoreApplication.instance.tinyDB.putInt(KEY.STRONG, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        binding.sbRepeat.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                LogUtil.d("progress: $progress")
                CoreApplication.instance.tinyDB.putInt(KEY.REPEAT, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        binding.btnTest.setOnClickListener {
            makeVibrate()
        }

        TouchEffect.attach(binding.btnOnOff) {
            val isListenerOn =
                NotificationManagerCompat.getEnabledListenerPackages(this)
                    .contains(packageName)
            // Without notification-listener access the status flag is left as it is, and the user
            // is only offered the system settings screen.
            if (!isListenerOn) {
                LogUtil.d(" No permission")

                Alert.showYesNoBottomDialog(
                    this,
                    "App need notification access permission for notification listener, please allow it!",
                    {
                        startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
                    }
                )

            } else {
                val isOn = CoreApplication.instance.tinyDB.getBoolean(KEY.STATUS)
                CoreApplication.instance.tinyDB.putBoolean(KEY.STATUS, !isOn)
            }
            // Runs in both branches, so the button's checked state is reset from the stored flag
            // even when the toggle was refused.
            updateStatusButton()
        }

        updateStatusButton()
    }

    private fun updateStatusButton() {
        LogUtil.d()
        val isOn = CoreApplication.instance.tinyDB.getBoolean(KEY.STATUS)
        binding.btnOnOff.isChecked = isOn
    }

    private fun makeVibrate() {
        LogUtil.d()
        // The strength in milliseconds is the slider value times 100. For example, 5 gives 500 ms,
        // and a stored 0 becomes 500 ms on the next line.
        var strong = CoreApplication.instance.tinyDB.getIntWithDefault(KEY.STRONG, 5) * 100L
        var repeat = CoreApplication.instance.tinyDB.getIntWithDefault(KEY.REPEAT, 2)
        if (strong == 0L) strong = 500
        // A repeat of 0 falls back to 2.
        if (repeat == 0) repeat = 2

        LogUtil.d("Strong: $strong Repeat: $repeat")
        if (mVibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // repeat vibrations of strong ms each, with pauses of the same length between them
                mVibrator.vibrate(VibrationEffect.createWaveform(LongArray(repeat * 2) { if (it == 0) 0 else strong }, -1))
            } else {
                // Below API 26 only a single pulse of strong ms plays, and the repeat count is
                // ignored.
                mVibrator.vibrate(strong)
            }
        }
    }


}

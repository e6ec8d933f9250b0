/*
 * Listens for posted notifications and vibrates when the default SMS app posts one while the
 * STATUS flag in tinyDB is set. onCreate must run first: it fetches the vibrator and loads the
 * strength and repeat settings once, so later STRONG or REPEAT changes apply only after the
 * service is recreated, whereas STATUS is read on every notification.
 */
package com.obravik.service

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Telephony
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.obravik.CoreApplication
import com.obravik.constance.KEY
import com.obravik.utils.LogUtil
import java.util.Locale

class NLService : NotificationListenerService() {

    private lateinit var mVibrator: Vibrator
    private var mStrongValue: Long = 500   // 500 mili-seconds
    private var mRepeatValue = 3

    override fun onCreate() {
        super.onCreate()
        LogUtil.d()
        mVibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        loadSettingValue()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)
        LogUtil.d(sbn.toString())
        if (CoreApplication.instance.tinyDB.getBoolean(KEY.STATUS)) {
            val packgName = sbn!!.packageName.toLowerCase(Locale.ROOT)
            LogUtil.d("Package name: $packgName")
            // Looked up per notification, so a new default SMS app applies at once.
            val default = Telephony.Sms.getDefaultSmsPackage(this)
            LogUtil.d("default sms: $default")
            // Vibrate only for notifications posted by the default SMS app
            if (!packgName.isNullOrEmpty() && packgName.equals(other = default, ignoreCase = true)) {
                makeVibrate()
            }
        }
    }

    private fun makeVibrate() {
        LogUtil.d()
        if (mVibrator.hasVibrator()) {
            // With repeat 2 and strength 500 the timings are [0, 500, 500, 500]: an off slot of 0,
            // then two 500 ms pulses; -1 means no looping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // mRepeatValue vibrations of mStrongValue ms each, with pauses of the same length
                mVibrator.vibrate(VibrationEffect.createWaveform(LongArray(mRepeatValue * 2) { if (it == 0) 0 else mStrongValue }, -1))
            } else {
                // Older versions get one pulse; the repeat count is ignored.
                mVibrator.vibrate(mStrongValue)
            }
        }
    }

    private fun loadSettingValue() {
        // Strength is stored in tenths of a second: a stored 3 gives 300 ms, a missing value 500
        // ms.
        mStrongValue = CoreApplication.instance.tinyDB.getIntWithDefault(KEY.STRONG, 5) * 100L
        mRepeatValue = CoreApplication.instance.tinyDB.getIntWithDefault(KEY.REPEAT, 2)
        if (mStrongValue == 0L) {
            mStrongValue = 500 // 500 mili-seconds
        }
        if (mRepeatValue == 0) {
            mRepeatValue = 2
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        super.onNotificationRemoved(sbn)
        LogUtil.d()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d()
    }
}

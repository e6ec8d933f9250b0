package com.obravik.app

import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

/**
 * A launch step's time-out: when no answer has come in time, it marks the step finished, so that a late
 * answer is ignored, and goes on with the launch.
 */
open class LaunchTimer(private val finished: Ref.BooleanRef, private val next: () -> Unit) :
    CountDownTimer(5000L, 1000L) {

    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        finished.element = true
        next()
    }
}

/** Goes on to the consent check when remote config has not answered in time. */
class RemoteConfigTimer(finished: Ref.BooleanRef, activity: LogoActivity) :
    LaunchTimer(finished, activity::checkGDPR)

/** Opens the next screen when the consent check has not answered in time. */
class ConsentTimer(finished: Ref.BooleanRef, activity: LogoActivity) :
    LaunchTimer(finished, activity::openNextScreen)

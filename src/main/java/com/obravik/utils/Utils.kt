package com.obravik.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.obravik.CoreApplication
import com.obravik.app.R

object TouchEffect {
    /** Dims the view while it is pressed and runs the action when it is clicked. */
    @SuppressLint("ClickableViewAccessibility")
    fun attach(view: View, action: () -> Unit) {
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.alpha = 0.6f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            false
        }
        view.setOnClickListener { action() }
    }
}

object Alert {
    /** A Yes / No dialog at the bottom of the screen; Yes runs onYes, both close it. */
    fun showYesNoBottomDialog(context: Context, message: String, onYes: () -> Unit) {
        val dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.yes) { _, _ -> onYes() }
            .setNegativeButton(R.string.no, null)
            .create()
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.show()
    }
}

object GooglePlay {
    /** The store page of the package: the store app, or its web page where no app takes it. */
    fun open(activity: Activity, packageName: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }
}

object AnalyticsUtils {
    fun rateEvent(value: Boolean) {
        val params = Bundle()
        params.putBoolean("value", value)
        FirebaseAnalytics.getInstance(CoreApplication.instance).logEvent("rate", params)
    }
}

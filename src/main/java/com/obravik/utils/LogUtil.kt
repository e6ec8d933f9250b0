package com.obravik.utils

import android.util.Log

object LogUtil {

    private const val TAG = "APP_LOG"
    /**
     * Every method checks this first, so no caller name is built while logging is off.
     */
    private var LOG_ENABLED = false

    /**
     * Log D level with the caller's class and method name.
     */
    fun d() {
        if (LOG_ENABLED) {
            Log.d(TAG, getCallerClassName())
        }
    }

    /**
     * Log D level.
     *
     * @param message
     */
    fun d(message: String) {
        if (LOG_ENABLED) {
            Log.d(TAG, getCallerClassName() + message)
        }
    }

    /**
     * Log I level.
     *
     * @param message
     */
    fun i(message: String) {
        if (LOG_ENABLED) {
            Log.i(TAG, getCallerClassName() + message)
        }
    }

    /**
     * Log E level, display error message.
     *
     * @param message
     */
    fun e(message: String) {
        if (LOG_ENABLED) {
            Log.e(TAG, getCallerClassName() + message)
        }
    }

    private fun getCallerClassName(): String {
        // Index 4 assumes getCallerClassName is called directly from d, i or e; an extra wrapper
        // would report the wrong caller.
        val stackTraceElement = Thread.currentThread().stackTrace[4]
        var className = stackTraceElement.className
        if (className.lastIndexOf(".") > 0) {
            // Keeps the simple name: com.obravik.service.NLService becomes NLService.
            className = className.substring(className.lastIndexOf(".") + 1)
        }
        if (className.indexOf("$") > 0) {
            // Drops inner-class or lambda suffixes after the dollar sign.
            className = className.substring(0, className.indexOf("$"))
        }
        return className + "->" + stackTraceElement.methodName + ": "
    }
}

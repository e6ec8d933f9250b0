/*
 * App settings in a private SharedPreferences file named after the package plus "_preferences";
 * writes use apply(), so they show at once and reach disk later.
 */
package com.obravik.utils

import android.content.Context

/**
 * The app's settings, kept in its default SharedPreferences.
 */
class TinyDB(context: Context) {
    private val preferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * An unset key reads as false.
     */
    fun getBoolean(key: String) = preferences.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getIntWithDefault(key: String, defaultValue: Int) = preferences.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
}

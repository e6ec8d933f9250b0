// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the registry does not serve.
// `server` is the console's side: values published there reach the getters only once fetchAndActivate() has
// fetched and activated them. The server answers after fetchDelayMillis on the main looper.
package com.google.firebase.remoteconfig

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class FirebaseRemoteConfig private constructor() {
    private var active: Map<String, String> = emptyMap()

    fun fetchAndActivate(): Task<Boolean> {
        val source = TaskCompletionSource<Boolean>()
        Handler(Looper.getMainLooper()).postDelayed({
            val fetched = HashMap(server)
            val changed = fetched != active
            active = fetched
            source.setResult(changed)
        }, fetchDelayMillis)
        return source.task
    }

    fun getString(key: String) = active[key] ?: ""

    fun getBoolean(key: String) = active[key].toBoolean()

    companion object {
        private val instance = FirebaseRemoteConfig()
        val server = HashMap<String, String>()
        var fetchDelayMillis = 0L

        @JvmStatic fun getInstance() = instance
    }
}

package com.obravik.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.obravik.CoreApplication

/**
 * A screen of text, over layout activity_text.
 */
abstract class TextActivity : AppCompatActivity() {

    abstract fun text(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        findViewById<TextView>(R.id.tvText).text = text()
    }
}

/** The app's name and version. */
class AboutActivity : TextActivity() {
    override fun text() = getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME
}

/** How to use the app. */
class GuideActivity : TextActivity() {
    override fun text() = getString(R.string.guide_text)
}

/**
 * The first-run screen: its button sets INTRO, so later launches go straight to MainActivity.
 */
class IntroActivity : TextActivity() {
    override fun text() = getString(R.string.intro)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val btnStart = findViewById<MaterialButton>(R.id.btnStart)
        btnStart.visibility = View.VISIBLE
        btnStart.setOnClickListener {
            CoreApplication.instance.tinyDB.putBoolean("INTRO", true)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}

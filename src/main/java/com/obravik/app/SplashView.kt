/*
 * Shows a splash layout, inflated into this LinearLayout, with a name, a slogan and a divider.
 * runAnimation plays the divider's animation first and keeps both texts hidden until it ends. When
 * it ends, the texts are shown again and each starts its own entry animation. All three
 * constructors go through init, so the child fields are set before runAnimation can be called.
 */
package com.obravik.app

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

class SplashView : LinearLayout {
    private lateinit var mContext: Context
    lateinit var tvName: TextView
    lateinit var tvSlogan: TextView
    lateinit var divider: FrameLayout

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context

        // With a null parent, the root layout_* attributes of the inflated layout are not applied.
        // addView then gives the root this LinearLayout's default parameters.
        val view = View.inflate(this.context, R.layout.layout_splash, null)
        addView(view)

        tvName = view.findViewById(R.id.tvName)
        tvSlogan = view.findViewById(R.id.tvSlogan)
        divider = view.findViewById(R.id.divider)

    }

    fun runAnimation() {
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.translate_divider)
        animation.setAnimationListener(object : Animation.AnimationListener {
            // Hiding the texts here keeps them out of view for the whole divider animation, even
            // if they were visible before.
            override fun onAnimationStart(animation: Animation) {
                tvName.visibility = View.INVISIBLE
                tvSlogan.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                tvName.visibility = View.VISIBLE
                tvSlogan.visibility = View.VISIBLE
                tvName.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_name))
                tvSlogan.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.translate_slogan))
            }
        })
        divider.startAnimation(animation)
    }
}

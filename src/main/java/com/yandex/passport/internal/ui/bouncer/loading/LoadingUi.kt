/*
 * Builds the loading screen: a vertical RoundaboutLayout that holds a progress view above a
 * full-width back button. The layout stays hidden for its first second. Its background comes from
 * the progress properties. The back button starts GONE and transparent, and BouncerLoadingBinder
 * later shows it and fades it in.
 */
package com.yandex.passport.internal.ui.bouncer.loading

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.yandex.passport.R
import com.yandex.passport.api.AnimationSource
import com.yandex.passport.api.BackgroundSource
import com.yandex.passport.common.ui.ProgressViews
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.properties.ProgressProperties
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.internal.ui.bouncer.BouncerActivity
import dimens.DimensionUtils
import extensions.setBackgroundColorRes
import extensions.setTextColorRes
import layouts.RoundaboutLayout
import viewdsl.ChildContainer
import viewdsl.StPresenter
import viewdsl.ViewHost
import viewdsl.wrapCtxIfNeeded

open class LoadingUi(
    activity: Activity,
    loginProperties: LoginProperties,
    val progressProperties: ProgressProperties,
    passportProperties: Properties
) : StPresenter<LinearLayout>(activity), BouncerLoadingBinder.LoadingContainer<LinearLayout> {

    /**
     * The progress style comes from both the passport and the login properties through
     * BouncerActivity.progressStyle.
     */
    override val view: View = ProgressViews.createProgressView(
        this,
        activity,
        progressProperties,
        BouncerActivity.progressStyle(passportProperties, loginProperties),
        0.0F,
        false
    )

    /**
     * Supplies the progress view's height, and also its width when the animation is Lottie.
     */
    val progressSize = progressProperties.size.size

    /**
     * The button joins a parent here only if this presenter is a ChildContainer; createView adds
     * it to the layout in any case.
     */
    val backButton: Button = Button(wrapCtxIfNeeded(activity, 0), null, 0, 0).also { button ->
        button.id = R.id.button_back
        if (this is ChildContainer) {
            addToParent(button)
        }
    }.apply {
        setText(R.string.passport_webview_back_button_text)
        textSize = 16F
        setTextColorRes(R.color.passport_roundabout_text_primary)
        setBackgroundColor(Color.TRANSPARENT)
        setSingleLine(true)
        setAllCaps(false)
        // These two calls set the top and then the bottom padding to 14dp and keep the side
        // padding.
        setPadding(paddingLeft, DimensionUtils.dp(14), paddingRight, paddingBottom)
        setPadding(paddingLeft, paddingTop, paddingRight, DimensionUtils.dp(14))
        gravity = Gravity.CENTER
        // Starting at zero alpha keeps the button invisible until the binder's fade-in raises its
        // alpha.
        alpha = 0f
    }

    final override fun ViewHost.createView(): LinearLayout {
        val layout = RoundaboutLayout(wrapCtxIfNeeded(ctx, 0))
        if (this is ChildContainer) {
            addToParent(layout)
        }
        layout.orientation = LinearLayout.VERTICAL

        // The layout stays hidden for the first second
        val showAction = { layout.visibility = View.VISIBLE }
        // Paired with the 1000 ms postDelayed below, so the layout appears only if it is still
        // attached after one second.
        layout.visibility = View.GONE
        layout.postDelayed(showAction, 1000L)
        run {
            // Attaching needs no action; only detaching matters here.
            layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(attachedView: View) = Unit

                override fun onViewDetachedFromWindow(detachedView: View) {
                    // Removing the pending show callback on detach stops it from running against a
                    // detached layout. The listener also unregisters itself, so this runs only
                    // once.
                    layout.removeOnAttachStateChangeListener(this)
                    layout.removeCallbacks(showAction)
                }
            })
        }

        layout.gravity = Gravity.CENTER

        val background = progressProperties.background
        // A custom background source supplies a resource id; any other source falls back to the
        // default roundabout background color.
        if (background is BackgroundSource.Custom) {
            layout.setBackgroundResource(background.backgroundResId)
        } else {
            layout.setBackgroundColorRes(R.color.passport_roundabout_background)
        }

        layout.invoke(view) {
            layoutParams = (layout.generateLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ) as LinearLayout.LayoutParams).apply {
                // Lottie animations get a fixed width from progressSize, and all others wrap their
                // content. The height is always progressSize.height.
                width = if (progressProperties.animation !is AnimationSource.Lottie) ViewGroup.LayoutParams.WRAP_CONTENT else progressSize.width
                height = progressSize.height
            }
        }

        layout.invoke(backButton) {
            // The button stays GONE until the binder gets a state with visible=true.
            visibility = View.GONE
            layoutParams = (layout.generateLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ) as LinearLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        return layout
    }
}

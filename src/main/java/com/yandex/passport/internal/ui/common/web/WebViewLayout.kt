/*
 * Builds a screen on a constraint layout that holds a progress view, a WebView and an error view,
 * with the WebView starting hidden. The progress view and its size are set up in property
 * initializers, which run before the init block. The init block then creates the WebView and
 * inflates the error layout, adding each to this layout. applyConstraints pairs every side of all
 * three views with the same side, each at offset 0, and onLayoutCreated sets the background color.
 */
package com.yandex.passport.internal.ui.common.web

import viewdsl.createView
import sloth.constraint.AbstractConstraintScreen
import sloth.constraint.Callback
import sloth.constraint.Callback.Side as b_2
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yandex.passport.R
import com.yandex.passport.api.AnimationSource
import com.yandex.passport.api.ImageSize
import com.yandex.passport.common.ui.ColorUtils
import com.yandex.passport.common.ui.ProgressViews
import com.yandex.passport.internal.properties.ProgressProperties
import extensions.setBackgroundColorRes
import layoutdsl.byScreenSize

class WebViewLayout(activity: Activity, val progressProperties: ProgressProperties) : AbstractConstraintScreen(activity) {

    /**
     * Assigned once in init, after the created view is cast to WebView.
     */
    val webView: WebView
    val errorView: ViewGroup

    /**
     * Declared above init, so this view exists before the WebView and error view are added.
     */
    val progressView: View = ProgressViews.create(
        constraintLayout = this,
        context = activity,
        props = progressProperties,
        isDarkTheme = true,
        1.0f,
        false,
    )
    /**
     * Read once here; its width and height are used in applyConstraints.
     */
    val uiStyle: ImageSize.Size = progressProperties.size.size

    init {
        val webViewId = R.id.webview
        val createWebView: (Context, Int, Int) -> WebView = ::createView
        // createView is called through a (Context, Int, Int) reference, so the two zeros are
        // passed positionally.
        val view: View = createWebView(viewdsl.wrapCtxIfNeeded(ctx, 0), 0, 0)
        // The id is set only when the resource id is real.
        if (webViewId != View.NO_ID) {
            view.id = webViewId
        }
        addToParent(view)
        // The cast throws if createView returns something other than a WebView. The view starts
        // GONE, so it is hidden at first.
        webView = (view as WebView).apply {
            setBackgroundColor(ColorUtils.getColor(context, R.attr.passport_webViewBackgroundColor))
            visibility = View.GONE
        }

        // Both branches inflate the same error layout.
        errorView = byScreenSize(
            ctx,
            {
                val layoutId = R.layout.passport_activity_web_view_error_layout
                // Inflating with a null root and attachToRoot false leaves the view detached, so
                // addToParent must attach it.
                val inflateLayout: (Context, Int, Int) -> View = { context, _, _ ->
                    (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        .inflate(layoutId, null, false)
                }
                val errorLayout = inflateLayout(viewdsl.wrapCtxIfNeeded(ctx, 0), 0, 0)
                addToParent(errorLayout)
                // This cast throws ClassCastException if the layout's root is not a ViewGroup.
                errorLayout as ViewGroup
            },
            {
                val layoutId = R.layout.passport_activity_web_view_error_layout
                val inflateLayout: (Context, Int, Int) -> View = { context, _, _ ->
                    (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        .inflate(layoutId, null, false)
                }
                val errorLayout = inflateLayout(viewdsl.wrapCtxIfNeeded(ctx, 0), 0, 0)
                addToParent(errorLayout)
                errorLayout as ViewGroup
            }
        )
    }

    override fun applyConstraints(builder: Callback): Unit = with(builder) {
        progressView {
            // A Lottie animation gets uiStyle.width here, and any other animation gets
            // WRAP_CONTENT. The next value is uiStyle.height in both cases.
            d(
                if (progressProperties.animation is AnimationSource.Lottie) {
                    uiStyle.width
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
            )
            c(uiStyle.height)
            m(
                a(b_2.TOP to b_2.TOP, 0),
                a(b_2.BOTTOM to b_2.BOTTOM, 0),
                a(b_2.START to b_2.START, 0),
                a(b_2.END to b_2.END, 0)
            )
        }
        webView {
            d(0)
            c(0)
            m(
                a(b_2.TOP to b_2.TOP, 0),
                a(b_2.BOTTOM to b_2.BOTTOM, 0),
                a(b_2.START to b_2.START, 0),
                a(b_2.END to b_2.END, 0)
            )
        }
        errorView {
            // Only the first byScreenSize branch passes 0 to d and c. The second branch leaves
            // them unset, so only the side pairings below apply.
            byScreenSize(
                ctx,
                {
                    d(0)
                    c(0)
                },
                {}
            )
            m(
                a(b_2.TOP to b_2.TOP, 0),
                a(b_2.BOTTOM to b_2.BOTTOM, 0),
                a(b_2.START to b_2.START, 0),
                a(b_2.END to b_2.END, 0)
            )
        }
    }

    override fun onLayoutCreated(layout: ConstraintLayout) {
        // Runs on the created ConstraintLayout, not on the child views.
        layout.setBackgroundColorRes(R.color.passport_roundabout_background)
    }
}

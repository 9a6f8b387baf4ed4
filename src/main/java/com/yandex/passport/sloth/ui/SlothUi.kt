/*
 * Builds a full-size screen container that holds a hidden web view and the root of SlothViews,
 * with its background taken from the dependency settings. The web view and the views are created
 * when the presenter is constructed, so other code can reach them before createView runs.
 * createView then hands the web view to the container together with a layout initializer and adds
 * the views' root after it. The background is a custom resource or a plain color, and the
 * container animates layout changes among its children.
 */
package com.yandex.passport.sloth.ui

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.yandex.passport.sloth.ui.dependencies.BackgroundConfig
import com.yandex.passport.sloth.ui.dependencies.SlothDependencies
import com.yandex.passport.sloth.ui.string.StringRepository
import dimens.DimensionUtils
import viewdsl.ChildContainer
import viewdsl.StPresenter
import viewdsl.ViewHost
import viewdsl.createView
import viewdsl.wrapCtxIfNeeded
import viewlayouts.WebContainer
import viewutils.ViewBackgrounds

class SlothUi(
    activity: Activity,
    stringRepository: StringRepository,
    val slothUiSettings: SlothDependencies,
) : StPresenter<View>(activity) {
    /**
     * Created hidden (GONE), so it takes no space in the layout until its visibility changes.
     */
    val webView: WebView = run {
        val factory: (Context, Int, Int) -> WebView = ::createView
        val view: View = factory(wrapCtxIfNeeded(ctx, 0), 0, 0)
        // Attached right away only when this presenter is itself a container.
        val self: Any = this@SlothUi
        if (self is ChildContainer) {
            self.addToParent(view)
        }
        (view as WebView).apply {
            visibility = View.GONE
        }
    }

    /**
     * Built with the same activity, strings and settings, and its root view is placed in the
     * container by createView.
     */
    val views = SlothViews(activity, stringRepository, slothUiSettings)

    override fun ViewHost.createView(): View {
        val container = WebContainer(wrapCtxIfNeeded(ctx, 0))
        if (this is ChildContainer) {
            this.addToParent(container)
        }
        // Animates children appearing, disappearing or changing visibility, for example the web
        // view leaving GONE.
        container.layoutTransition = LayoutTransition()
        // Only a CustomBackground config uses a drawable resource; every other config gets the
        // color from the settings' UI config.
        when (val bg = slothUiSettings.background) {
            is BackgroundConfig.CustomBackground -> {
                container.setBackgroundResource(bg.backgroundResId)
            }
            else -> {
                ViewBackgrounds.applyColor(container, slothUiSettings.slothUi.color)
            }
        }

        container.invoke(webView, WebViewLayoutInitializer(container))

        val contentFactory = ContentViewFactory(views)
        // ContentViewFactory ignores the context and style values, so views.root is added exactly
        // as it is.
        container.addToParent(contentFactory(wrapCtxIfNeeded(container.ctx, 0), 0, 0))

        container.layoutParams = (container.generateLayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ) as FrameLayout.LayoutParams).apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = FrameLayout.LayoutParams.MATCH_PARENT
            gravity = Gravity.CENTER
            leftMargin = DimensionUtils.dp(44)
            rightMargin = DimensionUtils.dp(44)
        }
        // These final params fill the parent with no gravity and no margins, and they replace the
        // params assigned just above.
        container.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
        }
        return container
    }
}

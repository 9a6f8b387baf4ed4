package com.yandex.passport.sloth.ui

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.yandex.passport.sloth.ui.dependencies.ContentKind
import com.yandex.passport.sloth.ui.dependencies.SizeConfig
import com.yandex.passport.sloth.ui.dependencies.SlothDependencies
import com.yandex.passport.sloth.ui.string.StringRepository
import layouts.RoundaboutLayout
import viewdsl.ViewProvider

/**
 * Status views of the sloth screen shown instead of the page: a progress indicator, or an error
 * (icon, message and a button). [contentHolder] tells which of them is on screen.
 */
class SlothViews(
    activity: Activity,
    private val stringRepository: StringRepository,
    private val settings: SlothDependencies,
) : ViewProvider {

    /**
     * What the screen shows; the views set it as they switch.
     */
    class ContentHolder {
        private var content: ContentKind = ContentKind.ProgressContent

        fun current(): ContentKind = content

        fun set(kind: ContentKind) {
            content = kind
        }
    }

    val contentHolder = ContentHolder()

    /**
     * Size of the status block, from the host's settings.
     */
    val size: SizeConfig.Size
        get() = settings.size.toSize()

    private val container = RoundaboutLayout(activity).apply {
        gravity = Gravity.CENTER
    }

    val progress: ProgressBar = ProgressBar(activity)

    val icon: ImageView = ImageView(activity).apply { visibility = View.GONE }

    val message: TextView = TextView(activity).apply {
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    val button: Button = Button(activity).apply { visibility = View.GONE }

    /**
     * Block of the error views (icon, message, button).
     */
    val errorLayout: LinearLayout = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        visibility = View.GONE
    }

    /** the error message ([message]) */
    val errorText: TextView get() = message

    /** the button under the error ([button]) */
    val backButton: Button get() = button

    override val root: View = container

    init {
        container.addToParent(progress)
        ChildLayoutInitializer(container, this).invoke(progress)
        errorLayout.addView(icon)
        errorLayout.addView(message)
        errorLayout.addView(button)
        container.addToParent(errorLayout)
        errorLayout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
    }
}

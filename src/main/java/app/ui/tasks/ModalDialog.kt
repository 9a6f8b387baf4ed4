/*
 * A bottom-panel modal drawn over the activity's content view. show() inflates and adds the
 * layout, fills in the message and custom view, fades the background in and posts a DispatchTask
 * that slides the panel up. hide() slides the panel down by the stored offset and fades the
 * background; when the fade ends, LocaleMetadataTask removes the views. show() must run before
 * hide(), since the lateinit views are set there.
 */
package app.ui.tasks

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ru.yandex.cloud.mobile_core.core_app.R

class ModalDialog(val activity: AppCompatActivity) {

    var messageView: TextView? = null
    lateinit var rootViewGroup: ViewGroup
    lateinit var modalContainer: View
    @JvmField
    var message: String? = null
    var customView: View? = null

    lateinit var backgroundView: FrameLayout
    lateinit var panelView: LinearLayout

    /**
     * Set to the panel height when the posted slide-in runs and 0 until then. A hide() before that
     * leaves the panel where it is.
     */
    var panelOffset: Float = 0.0f
    /**
     * Read from resources once at construction and shared by every show and hide animation.
     */
    val animationDuration: Long = activity.resources.getInteger(R.integer.ycmc_modal_animation_duration).toLong()

    lateinit var loaderIndicator: FrameLayout
    var shown: Boolean = false

    fun hide() {
        val outValue = TypedValue()
        activity.resources.getValue(R.dimen.ycmc_modal_background_alpha_hidden, outValue, true)

        // Moves the panel down by the offset, for example from y 1000 with offset 400 to 1400.
        panelView.animate()
            .setDuration(animationDuration)
            .y(panelView.y + panelOffset)

        // Removal hangs on the background fade's end action, so the views stay attached until that
        // fade finishes.
        backgroundView.animate()
            .setDuration(animationDuration)
            .alpha(outValue.float)
            .withEndAction(LocaleMetadataTask(0, this))

        shown = false
    }

    /**
     * Stores the message; when the dialog is already shown and the message isn't blank, it is displayed at once.
     */
    fun setMessage(msg: String?) {
        message = msg

        val view = messageView
        if (view != null && msg != null && !msg.isBlank()) {
            view.text = msg
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun show() {
        val layoutInflater = activity.layoutInflater
        val contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
        rootViewGroup = contentView

        // The layout is inflated without attaching, then added, and bringToFront keeps it above
        // the existing content.
        modalContainer = layoutInflater.inflate(R.layout.ycmc_modal_dialog, rootViewGroup, false)
        rootViewGroup.addView(modalContainer)
        modalContainer.bringToFront()

        backgroundView = modalContainer.findViewById(R.id.ycmc_modal_background)
        panelView = modalContainer.findViewById(R.id.ycmc_modal_panel)
        messageView = modalContainer.findViewById(R.id.ycmc_modal_message)
        loaderIndicator = modalContainer.findViewById(R.id.ycmc_modal_loader)

        val currentMessage = message
        if (currentMessage != null && !currentMessage.isBlank()) {
            messageView?.text = message
        }

        // Posted rather than run now, so the panel height used as the slide offset is read after
        // this call returns.
        panelView.post(DispatchTask(0, this))

        backgroundView.setOnTouchListener(BackgroundTouchListener(this))
        panelView.setOnTouchListener(AmVersionParam())

        val typedValue = TypedValue()
        activity.resources.getValue(R.dimen.ycmc_modal_background_alpha_shown, typedValue, true)
        backgroundView.animate()
            .setDuration(animationDuration)
            .alpha(typedValue.float)

        if (customView != null) {
            // container of the custom view
            val container = modalContainer.findViewById<FrameLayout>(R.id.ycmc_modal_custom_container)
            // A custom view that already has a parent makes addView throw IllegalStateException.
            container.addView(customView)
        }

        shown = true
    }
}

package com.yandex.passport.internal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.yandex.passport.R

/**
 * The mark at the end of a login field: nothing while the login is not checked, a spinner while
 * it is being checked, a check mark once the backend accepted it.
 */
class LoginValidationIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progress = ProgressBar(context).apply {
        isIndeterminate = true
        visibility = View.GONE
    }

    private val validMark = ImageView(context).apply {
        setImageResource(R.drawable.passport_ic_login_valid)
        visibility = View.GONE
    }

    var state: State = State.INDETERMINATE
        private set

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(validMark, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** Moves from [from] (the state shown now) to [to]; nothing changes when they are the same. */
    fun switchState(from: State, to: State) {
        if (from == to && state == to) {
            return
        }
        state = to
        progress.visibility = if (to == State.PROGRESS) View.VISIBLE else View.GONE
        validMark.visibility = if (to == State.VALID) View.VISIBLE else View.GONE
    }

    fun transition(from: State, to: State) = switchState(from, to)

    enum class State {
        INDETERMINATE,
        PROGRESS,
        VALID,
    }
}

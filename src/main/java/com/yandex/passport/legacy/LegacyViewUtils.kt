package com.yandex.passport.legacy

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/** View helpers of the SDK's older screens. */
object LegacyViewUtils {

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    /** [text] made safe to insert into a string that is then parsed as HTML; null gives "". */
    @JvmStatic
    fun formatForHtml(text: String?): String = if (text == null) "" else TextUtils.htmlEncode(text)

    /** A login as inserted into an HTML message. */
    @JvmStatic
    fun formatLogin(login: String?): String = formatForHtml(login)

    /** Colours the (indeterminate) progress of [progressBar] with [colorRes]. */
    @JvmStatic
    fun tintProgressBar(context: Context, progressBar: ProgressBar?, @ColorRes colorRes: Int) {
        if (progressBar == null) return
        val tint = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
        progressBar.indeterminateTintList = tint
        progressBar.progressTintList = tint
    }

    @JvmStatic
    fun setProgressColor(context: Context, progressBar: ProgressBar?, @ColorRes colorRes: Int) =
        tintProgressBar(context, progressBar, colorRes)

    /** Shows [text] in [textView], or the [defaultRes] text when [text] is empty. */
    @JvmStatic
    fun setTextOrDefault(textView: TextView, text: String?, @StringRes defaultRes: Int) {
        if (TextUtils.isEmpty(text)) {
            textView.setText(defaultRes)
        } else {
            textView.text = text
        }
    }

    /** Tells the user about an error: [message], or the [defaultRes] text when there is none. */
    @JvmStatic
    fun showError(view: View, message: String?, @StringRes defaultRes: Int) {
        val context = view.context
        val text = if (TextUtils.isEmpty(message)) context.getString(defaultRes) else message
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showSoftKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** The drawable [attr] names in [theme], or [defaultRes] when the theme does not set it. */
    @JvmStatic
    fun getThemedDrawable(context: Context, theme: Resources.Theme, @AttrRes attr: Int, @DrawableRes defaultRes: Int): Drawable? {
        val value = TypedValue()
        val resId = if (theme.resolveAttribute(attr, value, true) && value.resourceId != 0) value.resourceId else defaultRes
        return ContextCompat.getDrawable(context, resId)
    }
}

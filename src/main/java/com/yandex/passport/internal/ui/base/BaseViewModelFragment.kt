package com.yandex.passport.internal.ui.base

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.UiError

/**
 * A fragment with a [BaseViewModel] made by [createViewModel] from the passport component and kept
 * across configuration changes. The model's errors go to [showError] and its progress to
 * [setProgressVisible] while the view exists.
 */
abstract class BaseViewModelFragment<V : BaseViewModel> : Fragment() {

    lateinit var viewModel: V

    protected abstract fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel

    abstract fun setProgressVisible(visible: Boolean)

    /** Shows an error the screen does not handle itself. */
    open fun showError(error: UiError) {
        Toast.makeText(requireContext(), error.errorCode, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ensureViewModel()
        if (savedInstanceState != null) {
            viewModel.onRestoreState(savedInstanceState)
        }
    }

    /** Gets (or makes, the first time) the screen's view model; later calls keep the same one. */
    @Suppress("UNCHECKED_CAST")
    fun ensureViewModel(): V {
        if (!this::viewModel.isInitialized) {
            val component = PassportDi.getPassportProcessGlobalComponent()
            val factory = object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T = createViewModel(component) as T
            }
            viewModel = ViewModelProvider(this, factory)[javaClass.name, BaseViewModel::class.java] as V
        }
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.errors.observe(viewLifecycleOwner) { error -> showError(error) }
        viewModel.progress.observe(viewLifecycleOwner) { visible -> setProgressVisible(visible) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.onSaveState(outState)
    }

    companion object {

        /**
         * Focuses [view] and opens the keyboard for it; the text of [hintView], if any, is read
         * out to accessibility services.
         */
        @JvmStatic
        fun showKeyboard(view: View, hintView: View?) {
            view.requestFocus()
            view.post {
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
            val hint = (hintView as? TextView)?.text
            if (!hint.isNullOrEmpty()) {
                view.announceForAccessibility(hint)
            }
        }

        /** Scrolls the scrolling parents so that [view] is on screen once the layout settles. */
        @JvmStatic
        fun scrollIntoView(view: View) {
            view.postDelayed({
                view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), false)
            }, SCROLL_DELAY_MS)
        }

        private const val SCROLL_DELAY_MS = 300L
    }
}

package com.yandex.passport.internal.ui.tv

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.yandex.passport.internal.analytics.EventReporter
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Cookie

/**
 * Sign-in on a TV through the web login page: the page's result (the session cookie, handled by
 * CallbackDispatcher) is kept in the arguments under "passport-cookie" and signed in by
 * [viewModel]. With "forward-results" set, the page's result code 5 and its data go on to the
 * host activity.
 */
class TvAuthFragment : Fragment() {

    lateinit var eventReporter: EventReporter
    lateinit var viewModel: TvAuthViewModel

    /** The cookie the web page returned, or null before it has. */
    val cookie: Cookie?
        get() = arguments?.let { BundleCompat.getParcelable(it, KEY_COOKIE, Cookie::class.java) }

    val forwardResults: Boolean
        get() = arguments?.getBoolean(KEY_FORWARD_RESULTS) ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = PassportDi.getPassportProcessGlobalComponent()
        eventReporter = component.eventReporter
        viewModel = ViewModelProvider(
            this,
            viewModelFactory { initializer { TvAuthViewModel(component.authByCookieUseCase) } },
        )[TvAuthViewModel::class.java]
    }

    companion object {
        const val KEY_COOKIE = "passport-cookie"
        const val KEY_FORWARD_RESULTS = "forward-results"
    }
}

package com.yandex.passport.internal.ui.authbytrack

import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.yandex.passport.R
import com.yandex.passport.api.LoginAction
import com.yandex.passport.api.LoginResult
import com.yandex.passport.api.toActivityResult
import com.yandex.passport.internal.analytics.AuthByTrackReporter
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.TrackId
import com.yandex.passport.internal.ui.BaseActivity
import com.yandex.passport.internal.ui.authbytrack.acceptdialog.AcceptDialogFragment
import com.yandex.passport.internal.ui.authbytrack.acceptdialog.AcceptDialogViewModel
import util.finishWithResult

/**
 * Signs this device in with a track created and authorized on another device (the [TrackId] in
 * the "track_id" extra). The accept dialog asks first whether to enter the account ("display_name"
 * extra); accepting authorizes by the track and returns the account as a LoginResult, cancelling
 * returns RESULT_CANCELED, and a failure shows an alert with retry and cancel.
 */
class AuthByTrackActivity : BaseActivity() {

    lateinit var viewModel: AuthByTrackViewModel
    lateinit var trackId: TrackId
    lateinit var reporter: AuthByTrackReporter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.passport_activity_progress)
        val component = PassportDi.getPassportProcessGlobalComponent()
        reporter = AuthByTrackReporter(component.analyticsTrackerWrapper)
        trackId = checkNotNull(IntentCompat.getParcelableExtra(intent, "track_id", TrackId::class.java)) { "track_id extra is required" }
        viewModel = ViewModelProvider(
            this,
            viewModelFactory { initializer { AuthByTrackViewModel(component.authorizeByForwardTrackUseCase) } },
        )[AuthByTrackViewModel::class.java]
        viewModel.accountEvents.observe(this) { account ->
            finishWithResult(LoginResult.Success(account.uid, LoginAction.EMPTY, null, null, null).toActivityResult())
        }
        viewModel.errors.observe(this, AuthByTrackResultHandler(0, this))
        val acceptViewModel = ViewModelProvider(this)[AcceptDialogViewModel::class.java]
        acceptViewModel.acceptClicked.observe(this, AuthByTrackBooleanHandler(0, this))
        acceptViewModel.cancelClicked.observe(this, AuthByTrackSuccessHandler(0, this))
        if (savedInstanceState == null) {
            AcceptDialogFragment().apply { arguments = bundleOf("display_name" to intent.getStringExtra("display_name")) }
                .show(supportFragmentManager, AcceptDialogFragment.TAG)
        }
    }
}

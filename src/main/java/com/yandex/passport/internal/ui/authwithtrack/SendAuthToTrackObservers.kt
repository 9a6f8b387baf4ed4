/*
 * These are the observers SendAuthToTrackActivity puts on its view model's LiveData, and they
 * carry the approval flow. A loaded account optionally opens the accept dialog, approval sends
 * auth to the track, and success or failure ends the screen. They all work on the activity's own
 * state: viewModel, trackId and currentUid. The last two are read with !!, so both must be set
 * before the matching observer fires.
 */
package com.yandex.passport.internal.ui.authwithtrack

import android.app.Activity
import androidx.lifecycle.Observer
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.ui.EventError
import com.yandex.passport.internal.ui.authbytrack.acceptdialog.AcceptDialogFragment

/** The track was approved: the screen finishes with RESULT_OK. */
class ResultObserver(private val activity: SendAuthToTrackActivity) : Observer<Boolean> {
    /**
     * The Boolean's value is never checked, so any emission, true or false, counts as success.
     */
    override fun onChanged(value: Boolean) {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}

/**
 * Every error that reaches this observer ends the screen through finishWithError; none is retried
 * here.
 */
class ErrorObserver(private val activity: SendAuthToTrackActivity) : Observer<EventError> {
    override fun onChanged(value: EventError) = activity.finishWithError(value)
}

/** The approving account is known: asks the user first (accept dialog) when [showAuthDialog], else approves at once. */
class AccountObserver(private val showAuthDialog: Boolean, private val activity: SendAuthToTrackActivity) : Observer<MasterAccount> {
    /**
     * The dialog receives only the display name under "display_name". The later approval in
     * AcceptObserver sends activity.currentUid, not this account's uid.
     */
    override fun onChanged(value: MasterAccount) {
        if (showAuthDialog) {
            AcceptDialogFragment().apply { arguments = android.os.Bundle().apply { putString("display_name", value.displayName) } }
                .show(activity.supportFragmentManager, AcceptDialogFragment.TAG)
        } else {
            // Without the dialog, approval goes straight out for this account; a null trackId
            // throws here.
            activity.viewModel.sendAuthToTrack(value.uid, activity.trackId!!)
        }
    }
}

class AcceptObserver(private val activity: SendAuthToTrackActivity) : Observer<Boolean> {
    /**
     * The emitted value is ignored; if currentUid or trackId is null, this throws instead of
     * sending.
     */
    override fun onChanged(value: Boolean) = activity.viewModel.sendAuthToTrack(activity.currentUid!!, activity.trackId!!)
}

class DeclineObserver(private val activity: SendAuthToTrackActivity) : Observer<Boolean> {
    /**
     * Declining is turned into an error by wrapping a fixed exception through errors.toEventError,
     * so it ends the screen the same way as a failure.
     */
    override fun onChanged(value: Boolean) =
        activity.finishWithError(activity.viewModel.errors.toEventError(Exception("user declined authorization")))
}

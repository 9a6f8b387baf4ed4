/*
 * Turns a button click into a dialog action chosen by kind. For kind 0 it casts the owner to
 * AcceptDialogFragment, posts true to acceptClicked, then dismisses. Otherwise it casts the owner
 * to LoginSession and cancels it.
 */
package com.yandex.passport.internal.ui.authbytrack.acceptdialog

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.yandex.passport.internal.ui.social.gimap.LoginSession

// Kind 0 accepts the auth dialog; any other kind cancels the gimap login session.
class AcceptDialogClickListener(private val kind: Int, private val owner: DialogFragment) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if a kind 0 listener is given any other
                // DialogFragment.
                val fragment = owner as AcceptDialogFragment
                // The ViewModel is scoped to the activity, so the activity sees the same instance
                // and its acceptClicked value.
                ViewModelProvider(fragment.requireActivity()).get(AcceptDialogViewModel::class.java).acceptClicked.setValue(true)
                fragment.dismiss()
            }
            else -> {
                val session = owner as LoginSession
                session.cancel()
            }
        }
    }
}

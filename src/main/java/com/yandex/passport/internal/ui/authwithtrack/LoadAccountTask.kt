package com.yandex.passport.internal.ui.authwithtrack

import com.yandex.passport.internal.entities.Uid

/** Loads the approving account [uid] into the view model's accountData (run in the background). */
class LoadAccountTask(private val viewModel: AuthWithTrackViewModel, private val uid: Uid) : Runnable {
    override fun run() = viewModel.loadAccount(uid)
}

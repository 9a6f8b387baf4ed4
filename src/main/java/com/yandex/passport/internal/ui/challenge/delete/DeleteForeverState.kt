package com.yandex.passport.internal.ui.challenge.delete

/** States of the delete-forever screen that end it. */
internal sealed interface DeleteForeverState {
    /** How the deletion ended, as the bouncer's login result reported it. */
    sealed interface Result : DeleteForeverState {
        object Deleted : Result
        object Cancelled : Result
        object Forbidden : Result
        data class Failed(val throwable: Throwable) : Result
    }
}

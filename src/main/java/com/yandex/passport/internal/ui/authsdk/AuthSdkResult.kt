package com.yandex.passport.internal.ui.authsdk

import android.os.Parcelable
import com.yandex.passport.internal.account.MasterAccount

/**
 * One step of the auth SDK flow, kept across process death as a Parcelable. [process] does the
 * step's work (off the main thread) and gives the next step, or null when the flow waits (for the
 * user, or for a screen started for result) or has ended. [updateView] shows the step.
 */
internal abstract class AuthSdkResult : Parcelable {

    /** The account the step works with, when it has one. */
    open val masterAccount: MasterAccount? get() = null

    abstract fun process(presenter: AuthSdkViewModel): AuthSdkResult?

    /** A step that is being processed shows progress. */
    open fun updateView(view: AuthSdkView) {
        view.showLoading(masterAccount)
    }

    override fun describeContents(): Int = 0
}

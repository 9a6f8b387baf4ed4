package com.yandex.passport.internal.ui.authsdk

import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.network.response.PermissionsResult
import com.yandex.passport.internal.ui.UiError

/**
 * What a state of the auth SDK flow shows on the screen (each state's updateView calls one of
 * these), and the user's answers to it.
 */
internal interface AuthSdkView {
    fun showLoading(account: MasterAccount?)
    fun showPermissions(permissionsResult: PermissionsResult, selectedAccount: MasterAccount)
    fun showError(errorCode: UiError, masterAccount: MasterAccount)
    fun setProgressVisible(visible: Boolean)
    fun handleResult(resultContainer: SourceParam)
    fun onRetryClick()
    fun onAllowClick()
}

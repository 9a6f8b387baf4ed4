/*
 * This is one step of the auth SDK flow. Holding a chosen account, process first fetches a
 * suggested language. It then asks that account's backend for the permissions the caller requests
 * and returns a PermissionsResult for them. A CommonApiException posts a relogin request to
 * startActivityLiveData and returns a failure result. I/O, JSON and network errors go to
 * handleAuthError and yield null. Only the account is written to and read back from a Parcel.
 */
package com.yandex.passport.internal.ui.authsdk

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.common.exception.CommonApiException
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.network.exception.NetworkException
import com.yandex.passport.internal.report.reporters.ReportEvent
import com.yandex.passport.internal.ui.base.UiErrorWrapper
import com.yandex.passport.internal.usecase.FetchSuggestedLanguageUseCase
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import java.io.IOException

internal class MasterAccountResult(
    override val masterAccount: MasterAccount
) : AuthSdkResult() {

    /**
     * Rebuilds the result from a Parcel holding only the account written by writeToParcel. The !!
     * throws if that entry was null.
     */
    companion object CREATOR : Parcelable.Creator<MasterAccountResult> {
        override fun createFromParcel(parcel: Parcel): MasterAccountResult {
            return MasterAccountResult(
                parcel.readParcelable(MasterAccountResult::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<MasterAccountResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun process(presenter: AuthSdkViewModel): AuthSdkResult? {
        val properties = presenter.properties
        return try {
            val suggestedLanguageUseCase = presenter.suggestedLanguageUseCase
            val params = FetchSuggestedLanguageUseCase.Params(masterAccount.uid.environment, null)
            // runBlocking blocks the calling thread until the suggested language is known, so the
            // permissions request carries it whenever it could be fetched.
            val language = runBlocking { suggestedLanguageUseCase.execute(params).getOrNull() }
            // The language is looked up in the account's own environment, and permissions are
            // requested from that same environment.
            val environment = masterAccount.uid.environment
            // Sends the master token with the caller's client id, scopes, response type, app id,
            // fingerprint and redirect URI. The language may be null if getOrNull found no value.
            val permissions = presenter.clientChooser.getBackendClient(environment).requestPermissions(
                masterAccount.masterToken,
                properties.clientId,
                properties.scopes,
                language,
                properties.responseType,
                properties.callerAppId,
                properties.callerFingerprint,
                properties.redirectUri()
            )
            PermissionsResult(permissions, masterAccount)
        } catch (e: CommonApiException) {
            presenter.accountsUpdater.reportEvent(masterAccount, ReportEvent.AUTH_SDK_NATIVE)
            val uid = masterAccount.uid
            // Ask the user to log in again to the same account
            presenter.startActivityLiveData.l(
                UiErrorWrapper({ context -> presenter.createReloginIntent(context, uid) }, 400)
            )
            // The failure carries this account's uid, so it still names which account was being
            // processed.
            AuthSdkResultFailure(masterAccount.uid, true)
        } catch (e: IOException) {
            presenter.handleAuthError(e, masterAccount)
            null
        } catch (e: JSONException) {
            presenter.handleAuthError(e, masterAccount)
            null
        } catch (e: NetworkException) {
            presenter.handleAuthError(e, masterAccount)
            null
        }
    }

    /**
     * Writes only the account, which is exactly what createFromParcel reads back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(masterAccount, flags)
    }
}

package actions

import com.yandex.passport.internal.ui.social.gimap.GimapFragment
import com.yandex.passport.internal.ui.social.gimap.GimapViewModel
import com.yandex.passport.internal.ui.social.gimap.MailProvider

/**
 * Background work of a screen's "Next"; [kind] picks the screen. Kind 1 (the GIMAP address,
 * [owner] a [GimapViewModel], [payload] the typed address): an address whose provider has its own
 * sign-in goes to it, any other one is kept and the password is asked for. Progress ends after.
 */
class SubmitAction(val owner: Any, val kind: Int, val payload: Any?) : Runnable {

    override fun run() {
        // Kind 1 is the only one callers start.
        val viewModel = owner as GimapViewModel
        val login = payload as String
        val provider = MailProvider.fromDomain(login.substring(login.indexOf("@") + 1))
        if (provider != null) {
            viewModel.relogin(login, provider)
        } else {
            synchronized(viewModel) {
                viewModel.track = viewModel.track.copy(email = login)
            }
            viewModel.modeData.postValue(GimapFragment.Mode.PASSWORD)
        }
        viewModel.showProgressData.postValue(false)
    }
}

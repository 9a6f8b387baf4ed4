/*
 * Passes a result to one owner according to kind: 1 finishes a captcha download, 2 hides a
 * password fragment's error, and any other kind hides a TOTP fragment's error. execute ignores
 * kind, runs cleanUp on an event store and returns its result.
 */
package app.bind

class ViewEventHandler(val kind: Int, val owner: Any) :
    com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection<Any?>,
    com.yandex.passport.legacy.lx.Callback<Any?> {

    override fun onResult(o: Any?) {
        val target = owner
        when (kind) {
            1 -> {
                val error = o as Throwable?
                val captcha = target as com.yandex.passport.internal.ui.domik.captcha.CaptchaViewModel
                if (error != null) {
                    logging.Logger.e("Error download captcha", error)
                    val uiError = captcha.errorMapper.map(error)
                    captcha.errors.setValue(uiError)
                }
                // This runs with or without an error, so progress stops either way; a null error
                // sets no error value.
                captcha.progress.postValue(false)
            }
            2 -> {
                val fragment = target as com.yandex.passport.internal.ui.domik.password.PasswordFragment
                fragment.hideError()
            }
            else -> {
                (target as com.yandex.passport.internal.ui.domik.totp.TotpFragment).hideError()
            }
        }
    }

    override fun execute(): Any? {
        return (owner as com.google.android.datatransport.runtime.scheduling.persistence.EventStore).cleanUp()
    }
}

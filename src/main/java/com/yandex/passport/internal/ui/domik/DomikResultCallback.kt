/*
 * Handles results by the integer kind. Kind 0 puts a DomikResult's bundle into an OK result intent
 * on DomikActivity and finishes the activity. Any other kind reacts to a SamlAuthResult on
 * SamlSsoFragment: a redirect loads its URL in the fragment's web view, an error is logged and the
 * host activity goes back, and other result types are ignored.
 */
package com.yandex.passport.internal.ui.domik

import android.app.Activity
import android.content.Intent
import logging.LogLevel
import logging.LogTag
import com.yandex.passport.internal.ui.domik.samlsso.SamlAuthResult
import com.yandex.passport.internal.ui.domik.samlsso.SamlSsoFragment
import com.yandex.passport.internal.ui.util.Consumer

internal class DomikResultCallback(@JvmField val kind: Int, @JvmField val target: Any) : Consumer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val domikResult = o as DomikResult
                val activity = target as DomikActivity
                activity.setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtras(domikResult.toBundle())
                    }
                )
                // setResult has to come before finish, so the caller receives RESULT_OK together
                // with the bundle.
                activity.finish()
            }
            else -> {
                val samlAuthResult = o as SamlAuthResult
                val samlSsoFragment = target as SamlSsoFragment
                when (samlAuthResult) {
                    is SamlAuthResult.Redirect -> samlSsoFragment.webview.loadUrl(samlAuthResult.url.toString())
                    is SamlAuthResult.Error -> {
                        if (LogTag.logger.isEnabled) {
                            // The log call runs only when the logger is enabled, and the exception
                            // is passed along with the message.
                            LogTag.log(LogLevel.ERROR, null, "SAML SSO failed", samlAuthResult.exception)
                        }
                        samlSsoFragment.requireActivity().onBackPressed()
                    }
                    else -> Unit
                }

            }
        }

    }
}

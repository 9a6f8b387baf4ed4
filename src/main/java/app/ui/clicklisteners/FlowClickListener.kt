/*
 * Hands one click to one of three screens, each chosen by an integer code fixed when the listener
 * is built. Code 0 logs in again on the cloud login fragment with the last account. Code 1 records
 * a retry event and then opens the login flow from the auto-login retry screen. Any other code
 * moves the identifier screen into registration. The target is cast to the type its code expects,
 * so a wrong pairing fails with ClassCastException on the first click.
 */
package app.ui.clicklisteners

import common.AnalyticsParams
import android.view.View
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.autologin.AutoLoginRetryActivity
import com.yandex.passport.internal.analytics.AutoLoginAnalytics
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
import com.yandex.passport.internal.ui.router.GlobalRouterActivity
import ru.yandex.cloud.mobile_core.core_app.pages.login.fragments.YCMCLoginFragment

// Shared click listener; [action] selects which screen's handler runs on [target].
class FlowClickListener(
    private val action: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                (target as YCMCLoginFragment).apply {
                    loginWithLastAccount()
                }
            }

            1 -> {
                (target as AutoLoginRetryActivity).apply {
                    val reporter = PassportDi.getPassportProcessGlobalComponent().eventReporter
                    val params = AnalyticsParams.create(reporter)
                    // This analytics event is sent on every click, before the login screen opens.
                    reporter.analyticsTracker.trackEvent(AutoLoginAnalytics.RETRY_CLICK, params)

                    run {
                        // A new builder copies only the filter and theme from the screen's current
                        // properties and sets a fixed source, so other current settings are not
                        // carried into the new login.
                        val builder = LoginProperties.Builder()
                        builder.filter = properties.filter
                        builder.theme = properties.theme
                        builder.source = "passport/autologin"

                        // The result comes back to onActivityResult with request code 1.
                        startActivityForResult(
                            GlobalRouterActivity.IntentBuilder.createLoginIntent(this, builder.build(), true, null, null),
                            1
                        )

                        // The button is hidden only after the login activity has been requested,
                        // so it cannot be tapped again while that flow is open.
                        retryButton.visibility = View.GONE
                    }
                }
            }

            else -> {
                (target as IdentifierFragment).apply {
                    statefulReporter.reportEvent(2, 6)
                    statefulReporter.reportMessage(DomikStatefulReporter.Message.registration)
                    val domikRouter = component().domikRouter
                    // The current track must be an AuthTrack. Its fields are copied into a
                    // RegTrack at the registration stage, and the remaining positions are null or
                    // false.
                    val track = currentTrack as AuthTrack
                    domikRouter.goToRegistration(
                        RegTrack(
                            track.properties, track.trackId, track.login, track.password, track.phoneNumber, null, null, null, track.suggestedLogin,
                            RegTrack.RegTrackStage.REGISTRATION, track.masterAccount, track.authSource, null, null, false, track.unsubscribeMailing
                        ),
                        true
                    )
                }
            }
        }
    }
}

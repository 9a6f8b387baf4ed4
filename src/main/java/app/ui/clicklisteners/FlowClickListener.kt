package app.ui.clicklisteners

import analytics.AnalyticsParams
import android.view.View
import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.autologin.AutoLoginRetryActivity
import com.yandex.passport.internal.ui.autologin.e_2
import com.yandex.passport.internal.analytics.DomikStatefulReporter
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.RegTrack
import com.yandex.passport.internal.ui.domik.identifier.IdentifierFragment
import com.yandex.passport.internal.ui.router.GlobalRouterActivity
import kotlinx.coroutines.launch
import ru.yandex.cloud.mobile_core.core_app.pages.login.fragments.YCMCLoginFragment

// Shared click listener; [action] selects which screen's handler runs on [target].
class FlowClickListener(
    private val action: Int,
    private val target: Any
) : View.OnClickListener {
    /**
     * The target must match the type its action expects, or the cast throws ClassCastException.
     */
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                (target as YCMCLoginFragment).apply {
                    loginWithLastAccount()
                }
            }

            1 -> {
                (target as AutoLoginRetryActivity).apply {
                    val reporter = B
                    val params = AnalyticsParams.create(reporter)
                    // This analytics event is sent on every click, before either branch.
                    reporter.a.b(com.yandex.passport.internal.analytics.b_2.c_2.a_2.d, params)

                    if (D) {
                        val viewModel = H
                        viewModel.e.k(true)
                        // Launched in viewModelScope, so the work is cancelled when the view model
                        // is cleared.
                        viewModel.viewModelScope.launch(block = e_2(viewModel, null))
                    } else {
                        val builder = LoginProperties.Builder()
                        builder.filter = properties.filter
                        builder.theme = properties.theme
                        builder.source = "passport/autologin"

                        // The result comes back to onActivityResult with request code 1. F is
                        // hidden only on this path.
                        startActivityForResult(
                            GlobalRouterActivity.IntentBuilder.createLoginIntent(this, builder.build(), true, null, null),
                            1
                        )

                        retryButton.visibility = View.GONE
                    }
                }
            }

            else -> {
                (target as IdentifierFragment).apply {
                    statefulReporter.reportEvent(2, 6)
                    statefulReporter.reportMessage(DomikStatefulReporter.Message.registration)
                    val domikRouter = component().domikRouter
                    val track = currentTrack as AuthTrack
                    // Registration gets the fields copied from the current track. Fields passed as
                    // null or false are not carried over.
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

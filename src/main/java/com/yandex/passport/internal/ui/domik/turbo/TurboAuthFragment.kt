/*
 * Hosts the turbo sign-in screen. It inflates a layout from the design provider and gets its view
 * model from the global component. On first creation it takes the current track as an AuthTrack
 * and sets its login to the turbo e-mail, or the phone number when there is no e-mail. It marks
 * the agreement as accepted and hands that track to the view model's start on the IO dispatcher.
 */
package com.yandex.passport.internal.ui.domik.turbo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.ui.base.BaseViewModel
import com.yandex.passport.internal.ui.domik.AuthTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikFragment
import com.yandex.passport.internal.ui.domik.DomikTrack
import com.yandex.passport.internal.ui.domik.base.BaseDomikViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TurboAuthFragment : BaseDomikFragment<BaseDomikViewModel, DomikTrack>() {
    override fun getScreenId(): Int = 38

    override fun shouldHandleError(errorCode: String): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(
            globalComponent.domikDesignProvider.createTurboAuthFragmentLayout,
            container,
            false
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flow starts only on a fresh creation, so a screen restored from saved state does not
        // start it a second time.
        if (savedInstanceState == null) {
            // Both casts assume the view model comes from createViewModel below and the track is
            // an AuthTrack. Anything else throws ClassCastException.
            with(viewModel as TurboAuthViewModel) {
                val track = currentTrack as AuthTrack
                // Prefill the login from the turbo params' e-mail, falling back to their phone number
                val login = track.properties.turbo?.let {
                    it.email ?: it.phoneNumber
                }
                val turboTrack = track.copyWithAgreementAccepted(login = login)
                // The job belongs to the view model scope, so it survives view recreation and is
                // cancelled when the view model is cleared.
                viewModelScope.launch(Dispatchers.IO) {
                    start(turboTrack)
                }
            }
        }
    }

    override fun createViewModel(component: PassportProcessGlobalComponent): BaseViewModel {
        return globalComponent.newTurboAuthViewModel()
    }
}

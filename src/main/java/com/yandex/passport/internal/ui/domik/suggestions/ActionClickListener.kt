/*
 * Dispatches a click by an integer action code given at construction. Code 0 forwards to the
 * account suggestions fragment's not-my-account handler. Any other code submits the login entered
 * in a Gimap fragment, according to that fragment's mode. Each branch casts the target, so the
 * target must match the code.
 */
package com.yandex.passport.internal.ui.domik.suggestions

import android.view.View
import actions.SubmitAction
import com.yandex.passport.internal.ui.base.BaseViewModelFragment
import com.yandex.passport.internal.ui.social.gimap.GimapFragment
import com.yandex.passport.internal.ui.social.gimap.GimapViewModel
import com.yandex.passport.legacy.lx.LegacyRx

class ActionClickListener(private val target: BaseViewModelFragment<*>,
                          private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val fragment = target as AccountSuggestionsFragment
                fragment.onNotMyAccountClick()
            }
            else -> {
                val fragment = target as GimapFragment

                val login = fragment.getLogin()
                // Mode ordinal 0 shows progress, runs SubmitAction asynchronously and keeps its
                // canceller on the view model. Ordinals 1 and 2 start the interaction with an
                // updated track. Any other ordinal does nothing.
                when (fragment.mode.ordinal) {
                    0 -> {
                        val viewModel = fragment.viewModel as GimapViewModel
                        viewModel.showProgressData.postValue(true)
                        viewModel.addCanceller(LegacyRx.executeAsync(SubmitAction(viewModel, 1, login)))
                    }
                    1, 2 -> {
                        val interaction = (fragment.viewModel as GimapViewModel).gimapInteraction
                        val trackHolder = fragment.getTrackHolder()
                        // Updating and storing the track inside one lock keeps the
                        // read-modify-write whole against other code that locks the same holder.
                        val track = synchronized(trackHolder) {
                            fragment.updateTrack(trackHolder.track).also { trackHolder.track = it }
                        }
                        interaction.start(track)
                    }
                    else -> {}
                }
            }
        }
    }

}

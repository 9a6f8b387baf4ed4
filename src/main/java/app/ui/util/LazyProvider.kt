/*
 * Implements a no-argument function whose result depends on type. Type 0 returns an
 * InflatedViewHolder's binding, and type 1 builds an Endpoint from AppSettings' baseUrl. Any other
 * value asks a LogoutBottomSheetActivity's view model to dismiss and returns Unit.
 */
package app.ui.util

import com.yandex.passport.internal.ui.challenge.logout.bottomsheet.LogoutBottomSheetActivity
import com.yandex.passport.internal.ui.challenge.logout.bottomsheet.Wish
import network.Endpoint
import settings.AppSettings

class LazyProvider(val type: Int, val owner: Any?) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                owner as InflatedViewHolder<*>
                owner.binding
            }
            1 -> {
                owner as AppSettings
                Endpoint.Factory.create(owner.baseUrl)
            }
            else -> {
                owner as LogoutBottomSheetActivity
                owner.viewModel.wish(Wish.DISMISS)
                Unit
            }
        }
    }
}

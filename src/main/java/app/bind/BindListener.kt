package app.bind

import com.yandex.passport.internal.interaction.RequestInteraction

/** Who a login-suggestions request ([RequestInteraction]) reports to on a registration screen. */
interface BindListener : RequestInteraction.RequestListener

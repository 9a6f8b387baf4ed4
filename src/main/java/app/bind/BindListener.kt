package app.bind

import com.yandex.passport.internal.interaction.RequestInteraction

/**
 * Listens to a request interaction on behalf of a screen binding (the social registration's
 * login suggestions); it is what RequestInteraction keeps as its listener.
 */
interface BindListener : RequestInteraction.RequestListener

package com.yandex.passport.sloth.ui.dependencies

/**
 * Источник обработчика пожеланий UI слота
 */
fun interface WishHandlerSource {
    fun getWishHandler(): WishHandler
}

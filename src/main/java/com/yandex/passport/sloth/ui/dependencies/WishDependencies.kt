package com.yandex.passport.sloth.ui.dependencies

/**
 * Куда UI слота отдаёт пожелания
 */
class WishDependencies(@JvmField val wishHandlerSource: WishHandlerSource)

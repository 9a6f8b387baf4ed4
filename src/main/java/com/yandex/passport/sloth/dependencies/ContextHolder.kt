package com.yandex.passport.sloth.dependencies

import android.content.Context

/**
 * Контекст, в котором живёт слот (для провайдеров зависимостей)
 */
class ContextHolder(@JvmField val context: Context)

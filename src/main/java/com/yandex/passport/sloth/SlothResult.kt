package com.yandex.passport.sloth

/**
 * Итог работы слота, передаваемый клиенту через [SlothEventSender.sendResult]
 */
sealed interface SlothResult {
    companion object {
        /**
         * The session failed and cannot go on (e.g. the page asked to continue natively).
         */
        val FAILED: SlothResult get() = SlothCrashResult
    }
}

/**
 * Слот закрыт страницей
 */
object SlothClosedResult : SlothResult

/**
 * Страница сообщила о завершении удаления аккаунта
 */
object SlothFinishAccountDeletion : SlothResult

/**
 * Не удалось обработать текущую авторизацию
 */
object FailedToProcessCurrentAuth : SlothResult

/**
 * Пользователь отменил сценарий
 */
object SlothCancelledResult : SlothResult {
    override fun toString() = "SlothCancelledResult"
}

/**
 * Слот упал и продолжить не может
 */
object SlothCrashResult : SlothResult {
    override fun toString() = "SlothCrashResult"
}

/**
 * Успешный вход в аккаунт
 */
data class SlothLoginResult(
    val uid: com.yandex.passport.common.account.AccountUid,
    val loginAction: String,
    val additionalActionResponse: String?,
) : SlothResult

/**
 * Страница просит продолжить сценарий нативно
 */
data class SlothFallbackResult(
    val reason: String,
    val data: String?,
) : SlothResult

/*
 * Turns an error URL into a UrlResult. It reports the raw error and splits it into SlothError
 * items. It then either sends ignored codes as a slot result or tells the caller whether to show
 * the error.
 */
package com.yandex.passport.sloth

import com.yandex.passport.common.url.Url
import com.yandex.passport.sloth.url.UrlResult
import kotlinx.coroutines.launch

/**
 * Обработчик ошибок в слоте
 */
class SlothErrorProcessor(private val reporter: SlothReporter, private val eventSender: SlothEventSender, private val coroutineScope: SlothCoroutineScope) {

    fun process(url: String): UrlResult {

        val errorParam = Url.parse(url).getQueryParameter("errors")
        // The "errors" query parameter wins, and "error" is read only when it is absent.
        val error = errorParam ?: Url.extractParam(url, "error")

        reporter.report(ReporterEvent.ErrorEvent(error ?: "N/A"))

        // Example: "a, 2FA.ya_team_wrong_way" yields two trimmed errors, and the second one
        // matches the ignored set after lowercasing.
        val errors = error?.let { queryParameter ->
            queryParameter
                .split(",").map { SlothError(value = it.trim()) }
        } ?: emptyList()
        val errorShouldBeIgnored = errors.any { it.value.lowercase() in SlothError.ignoredErrors }

        // Игнорируемые ошибки не показываются, а отправляются результатом слота
        if (errorShouldBeIgnored) {
            // Returns Handled without waiting; the result is emitted later on the slot scope.
            coroutineScope.launch {
                eventSender.sendResult(SlothErrorResult(errors = errors))
            }
            return UrlResult.Handled
        }

        // A missing errorShownToUser counts as false, which yields Error, and Error carries a null
        // message when neither parameter was present.
        return if (!Url.parse(url).getBooleanQueryParameter("errorShownToUser", false)) {
            UrlResult.Error(error)
        } else {
            UrlResult.NotHandled
        }
    }
}

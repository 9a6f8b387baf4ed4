/*
 * Defines the closed set of events that the slot passes to its host. Each variant with data is a
 * class whose equality and hash are written out over its constructor fields, while ShowDebugUi is
 * a singleton object. Because the interface is sealed, the when in SlothEventSender.sendEvent must
 * name every variant, so adding one requires extending that branch list. These equals methods
 * decide whether two emitted events count as the same value.
 */
package com.yandex.passport.sloth

import com.yandex.passport.common.url.Url

/**
 * Базовый класс события внутри слота
 */
sealed interface SlothEvent {
    /**
     * Слот готов отобразить UI
     *
     * @param success `false` в случае проблем с загрузкой слота
     */
    class Ready(val success: Boolean) : SlothEvent {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Ready) return false

            if (success != other.success) return false

            return true
        }

        override fun hashCode(): Int {
            // Maps true to 1 and false to 0, consistent with equals on the single flag.
            return if (success) 1 else 0
        }

        override fun toString(): String {
            return "Ready(success=$success)"
        }
    }

    /**
     * Слот запросил отображение отладочной информации
     */
    object ShowDebugUi : SlothEvent

    /**
     * Слот запросил показ номера телефона
     *
     * @param callback - колбэк, который следует вернуть вызвавшему событие в слоте JS
     */
    class ShowPhoneNumber(val callback: (String?) -> Unit) : SlothEvent {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowPhoneNumber) return false

            // Lambdas compare by their own equals, which for ordinary lambdas is identity, so two
            // events with separately created callbacks are unequal.
            if (callback != other.callback) return false

            return true
        }

        override fun hashCode(): Int {
            return callback.hashCode()
        }

        override fun toString(): String {
            // Includes the lambda's default string; SlothEventSender logs a fixed placeholder for
            // this event rather than calling this method.
            return "ShowPhoneNumber(callback=$callback)"
        }
    }

    /**
     * Следует показать сообщение с ошибкой
     *
     * @param showMessage отображать ли виджет
     * @param ignoreBackToNativeFallback `true`, если fallback к нативной авторизации запрещен
     */
    class Failure(val showMessage: Boolean, val ignoreBackToNativeFallback: Boolean) : SlothEvent {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Failure) return false

            if (showMessage != other.showMessage) return false
            if (ignoreBackToNativeFallback != other.ignoreBackToNativeFallback) return false

            return true
        }

        override fun hashCode(): Int {
            var result = if (showMessage) 1 else 0
            // Example: showMessage=true and ignoreBackToNativeFallback=false give 31*1+0 = 31, and
            // both true give 32.
            result = 31 * result + if (ignoreBackToNativeFallback) 1 else 0
            return result
        }

        override fun toString(): String {
            return "Failure(showMessage=$showMessage, ignoreBackToNativeFallback=$ignoreBackToNativeFallback)"
        }
    }

    /**
     * Следует блокировать показ интерфейса пока идет загрузка.
     *
     * @param blockOnLoading `true` если нужно блокировать UI, в противном случае `false`
     */
    class BlockOnLoading(val blockOnLoading: Boolean) : SlothEvent {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BlockOnLoading) return false

            if (blockOnLoading != other.blockOnLoading) return false

            return true
        }

        override fun hashCode(): Int {
            return if (blockOnLoading) 1 else 0
        }

        override fun toString(): String {
            return "BlockOnLoading(blockOnLoading=$blockOnLoading)"
        }
    }

    /**
     * Asks to open a URL outside the slot; unlike SlothExternalRedirectResult, isAuthUrlRequired
     * takes part in equality and hashing here.
     */
    class OpenExternalUrl(val url: String, val isAuthUrlRequired: Boolean) : SlothEvent {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OpenExternalUrl) return false

            if (url != other.url) return false
            if (isAuthUrlRequired != other.isAuthUrlRequired) return false

            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + if (isAuthUrlRequired) 1 else 0
            return result
        }

        override fun toString(): String {
            // This string is written to analytics by SlothEventSender, so the URL goes through
            // Url.sanitize first.
            return "OpenExternalUrl(url=${Url.sanitize(url)}, isAuthUrlRequired=$isAuthUrlRequired)"
        }
    }

    /**
     * Carries a performance metric name; SlothEventSender emits it on eventFlow without writing an
     * analytics entry.
     */
    class SendPerfMetric(val event: String) : SlothEvent {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SendPerfMetric) return false

            if (event != other.event) return false

            return true
        }

        override fun hashCode(): Int {
            return event.hashCode()
        }

        override fun toString(): String {
            return "SendPerfMetric(event=$event)"
        }
    }
}

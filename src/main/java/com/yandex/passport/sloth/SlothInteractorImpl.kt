/*
 * Connects a sloth page to its host in both directions. Each page message is launched as a
 * coroutine on the session scope and parsed in onMessage: known names become events or results on
 * sender, and any other name goes to performCommand. performCommand finds the PassportMethodCall,
 * gets the command from the factory, decodes the input, runs it and answers through callJs.
 * Answers need an attached web view, so attachWebView must come before commands are answered.
 * resolveUrl judges each navigation, and handleRequest turns login results into events and
 * results.
 */
package com.yandex.passport.sloth

import android.webkit.WebView
import com.yandex.passport.common.account.AccountEnvironment
import com.yandex.passport.common.account.AccountUid
import com.yandex.passport.common.url.Url
import com.yandex.passport.sloth.command.CommandError
import com.yandex.passport.sloth.command.CommandResultType
import com.yandex.passport.sloth.command.PassportMethodCall
import com.yandex.passport.sloth.data.SlothParams
import com.yandex.passport.sloth.dependencies.CommandFactory
import com.yandex.passport.sloth.dependencies.SlothSessionDependencies
import com.yandex.passport.sloth.ui.FailureHandler
import com.yandex.passport.sloth.ui.LoginResult
import com.yandex.passport.sloth.ui.SlothInteractor
import com.yandex.passport.sloth.ui.SlothJsApi
import com.yandex.passport.sloth.url.ResolvedUrl
import com.yandex.passport.sloth.url.UrlResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import logging.LogLevel
import logging.Logger
import org.json.JSONObject
import result.CommandResult

/**
 * Связь страницы слота с хостом: разбирает сообщения страницы (события, результаты, команды),
 * решает судьбу переходов и отвечает странице через [webView].
 *
 * Page messages are JSON objects `{"requestId": ..., "message": <name>, "data": {...}}`; answers
 * to commands go back as `window[RESPONSE_CALLBACK](requestId, {"status": "ok"|"error", ...})`.
 */
internal class SlothInteractorImpl(
    private val params: SlothParams,
    private val dependencies: SlothSessionDependencies,
    private val commandFactory: CommandFactory?,
    private val reporter: SlothReporter,
    val sender: SlothEventSender,
    private val coroutineScope: SlothCoroutineScope,
) : SlothInteractor {

    /**
     * Builds the URL result for addresses that carry error parameters, as resolveUrl shows.
     */
    private val errorProcessor = SlothErrorProcessor(reporter, sender, coroutineScope)
    private val failureHandler = FailureHandler(reporter, sender, params)
    /**
     * ignoreUnknownKeys lets command data carry fields its input class lacks, such as extra keys
     * beside login for getXTokenClientId, without being answered as bad_input.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Set only by the page's "ready" message and read through isReady; volatile so a write from
     * one coroutine is seen from other threads.
     */
    @Volatile
    private var ready = false

    /**
     * While null, callJs does nothing, so command answers and phone number replies are lost.
     */
    @Volatile
    private var webView: WebView? = null

    /**
     * SlothSession.start writes the built first page address here; it stays null if building
     * fails.
     */
    override val initialUrl = MutableStateFlow<Url?>(null)

    /**
     * Receives the page's messages; the UI adds it to the web view under [SlothJsApi.NAME].
     */
    override val jsInterface = SlothJsApi.WebAmJsInterface { message ->
        coroutineScope.launch { onMessage(message) }
    }

    override fun attachWebView(webView: WebView?) {
        this.webView = webView
    }

    override val scope: CoroutineScope get() = coroutineScope

    override val dispatcher: Flow<SlothEvent> get() = sender.eventFlow

    override fun handleEvent(event: ReporterEvent) {
        reporter.report(event)
    }

    override fun isReady(): Boolean = ready

    /**
     * Returns the key unchanged; no lookup happens.
     */
    override fun translate(key: String): String = key

    /**
     * Errors reported in the URL go through [SlothErrorProcessor]; links the host opens outside
     * become [SlothRequest.OpenExternalUrl]; everything else loads in the page.
     */
    override fun resolveUrl(url: String): ResolvedUrl {
        // Id 16 resolves to SlothCheckUrl; the URL is reported in its Url.sanitize form.
        reporter.report(ReporterEvent.AnalyticsEvent(16, mapOf("url" to Url.sanitize(url))))
        val query = Url.parse(url)
        // Opaque URLs skip this check; a hierarchical URL with an errors or error parameter gets
        // its result from the error processor.
        if (!query.isOpaque && (query.getQueryParameter("errors") != null || query.getQueryParameter("error") != null)) {
            return ResolvedUrl(url, errorProcessor.process(url))
        }
        // Checked after the error parameters, so an external link that carries errors is still
        // handled as an error.
        if (dependencies.externalUrlChecker.isExternalUrl(url)) {
            // Sent from a launched coroutine so resolveUrl returns at once; isAuthUrlRequired is
            // always false here, unlike the page's openUrl message, which passes the page's flag
            // in an event.
            coroutineScope.launch { sender.sendRequest(SlothRequest.OpenExternalUrl(url, false)) }
            return ResolvedUrl(url, UrlResult.Handled)
        }
        return ResolvedUrl(url, UrlResult.NotHandled)
    }

    override suspend fun handleRequest(loginResult: LoginResult) {
        when (loginResult) {
            LoginResult.PendingResult, LoginResult.CompletedResult -> Unit
            is LoginResult.Fail -> failureHandler.onFail(loginResult.runInNative)
            is LoginResult.FailedCurrentAuth -> {
                // showMessage only decides whether a Failure event goes first;
                // FailedToProcessCurrentAuth is sent either way.
                if (loginResult.showMessage) {
                    sender.sendEvent(SlothEvent.Failure(true, false))
                }
                sender.sendResult(FailedToProcessCurrentAuth)
            }
            is LoginResult.Error -> {
                // The code is reported as text in a WebAmError event, and unlike FailedCurrentAuth
                // no result is sent.
                reporter.report(ReporterEvent.ErrorEvent(loginResult.code.toString()))
                sender.sendEvent(SlothEvent.Failure(true, false))
            }
        }
    }

    /**
     * Runs [method] (a script) in the page; [block] gets what it returns.
     */
    override fun callJs(method: String, block: SlothJsApi.WebAmJsInterface.Callback): Any? {
        // With no web view the script is skipped and null is returned; Unit means it was queued.
        val view = webView ?: return null
        // post moves evaluation onto the view's thread, where evaluateJavascript must run; block
        // gets the script's value as a string.
        view.post { view.evaluateJavascript(method) { block.onResult(it) } }
        return Unit
    }

    private suspend fun onMessage(message: String) {
        // Id 6 resolves to WebAmMessageReceived; only the first 200 characters of the raw message
        // are reported.
        reporter.report(ReporterEvent.AnalyticsEvent(6, mapOf("message" to message.take(MAX_LOGGED))))
        // Text that is not a JSON object is logged when logging is on, then dropped with no answer
        // to the page.
        val request = runCatching { JSONObject(message) }.getOrElse {
            if (Logger.isEnabled()) Logger.log(LogLevel.ERROR, null, "Bad sloth message", it)
            return
        }
        val requestId = request.optString("requestId")
        // A missing name reads as an empty string, which matches no case below or any command, so
        // it is answered with unsupported_method.
        val name = request.optString("message")
        // A missing or non-object data field becomes an empty object, so each read below falls
        // back to its default.
        val data = request.optJSONObject("data") ?: JSONObject()
        when (name) {
            "ready" -> {
                // success defaults to true, so a bare ready message marks the page ready.
                ready = data.optBoolean("success", true)
                sender.sendEvent(SlothEvent.Ready(ready))
            }
            "showDebugInfo" -> sender.sendEvent(SlothEvent.ShowDebugUi)
            "failure" -> sender.sendEvent(
                SlothEvent.Failure(data.optBoolean("showMessage", true), data.optBoolean("ignoreBackToNativeFallback"))
            )
            "blockOnLoading" -> sender.sendEvent(SlothEvent.BlockOnLoading(data.optBoolean("value", true)))
            "openUrl" -> sender.sendEvent(
                SlothEvent.OpenExternalUrl(data.optString("url"), data.optBoolean("isAuthUrlRequired"))
            )
            "sendPerfMetric" -> sender.sendEvent(SlothEvent.SendPerfMetric(data.optString("event")))
            "showPhoneNumber" -> sender.sendEvent(SlothEvent.ShowPhoneNumber { phone ->
                respond(requestId, JSONObject().put("phoneNumber", phone))
            })
            "close" -> sender.sendResult(SlothClosedResult)
            "cancel" -> sender.sendResult(SlothCancelledResult)
            "fallback" -> sender.sendResult(
                SlothFallbackResult(data.optString("reason"), data.optString("data").takeIf { data.has("data") })
            )
            "finishAccountDeletion" -> sender.sendResult(SlothFinishAccountDeletion)
            "loginSuccess" -> {
                reporter.report(ReporterEvent.AnalyticsEvent(22, emptyMap()))
                // getLong throws JSONException when uid is missing or not a number, which leaves
                // onMessage with no result sent; authSdkResult does the same without accessToken.
                sender.sendResult(
                    SlothLoginResult(
                        uid = PageUid(params.environment, data.getLong("uid")),
                        loginAction = data.optString("loginAction"),
                        additionalActionResponse = data.optString("additionalActionResponse").takeIf { data.has("additionalActionResponse") },
                    )
                )
            }
            "authSdkResult" -> sender.sendResult(
                SlothAuthSdkResult(data.optLong("expiresIn"), data.getString("accessToken"), data.optString("tokenType"))
            )
            else -> performCommand(requestId, name, data)
        }
    }

    private suspend fun performCommand(requestId: String, name: String, data: JSONObject) {
        val method = PassportMethodCall.byName(name)
        // The cast only fixes the type parameter: input is what method.inputSerializer decoded, so
        // the factory's command for an id must accept that type.
        @Suppress("UNCHECKED_CAST")
        val command = method?.let { commandFactory?.createCommand(it.id) } as com.yandex.passport.sloth.command.Command<Any?>?
        if (method == null || command == null) {
            // Reached for unknown names, for ids the factory has no command for, and when no
            // factory was given.
            respond(requestId, JSONObject().put("status", "error").put("error", "unsupported_method"))
            return
        }
        // The data is serialised again and decoded with the method's serializer; getOtp data
        // without uid or trackId, for example, is answered with bad_input.
        val input = runCatching { json.decodeFromString(method.inputSerializer, data.toString()) }.getOrElse {
            respond(requestId, JSONObject().put("status", "error").put("error", "bad_input"))
            return
        }
        // An exception from perform leaves this method before any answer is sent.
        val result: CommandResult<CommandResultType, CommandError> = command.perform(params, input)
        // status ok is added to the success JSON, replacing any status it had;
        // SmsCodeCommand("123") answers with smsCode "123" and status "ok".
        val answer = when (result) {
            is CommandResult.Success -> result.value.toJson().put("status", "ok")
            is CommandResult.Failure -> JSONObject().put("status", "error").put("error", result.error.code)
        }
        respond(requestId, answer)
    }

    private fun respond(requestId: String, answer: JSONObject) {
        // For request id "7" and a bad_input answer, the page runs window.nativeAMResponse &&
        // window.nativeAMResponse("7", {"status":"error","error":"bad_input"}); the && skips the
        // call when the page defines no callback.
        callJs("window.$RESPONSE_CALLBACK && window.$RESPONSE_CALLBACK(${JSONObject.quote(requestId)}, $answer)") {}
    }

    /**
     * Uid of an account the page logged in, in the session's environment.
     */
    private class PageUid(
        override val accountEnvironment: AccountEnvironment,
        override val value: Long,
    ) : AccountUid {
        /**
         * Prints only the number, without the environment.
         */
        override fun toString(): String = value.toString()
    }

    private companion object {
        const val RESPONSE_CALLBACK = "nativeAMResponse"
        const val MAX_LOGGED = 200
    }
}

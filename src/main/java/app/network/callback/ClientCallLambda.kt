package app.network.callback

import android.os.Handler
import com.yandex.passport.internal.network.client.BackendClient
import com.yandex.passport.internal.network.exception.BackendErrorException
import com.yandex.passport.internal.network.exception.ResponseParseException
import com.yandex.passport.internal.network.exception.ServerException
import okhttp3.Response

/**
 * Лямбда с двумя вариантами работы: при отмене снимает задачу с [Handler],
 * либо передаёт полученный ответ на разбор клиенту паспорта.
 */
internal class ClientCallLambda : (Any?) -> Any? {
    /**
     * kind picks the invoke branch: 0 removes a posted task, 1 parses a response. target and
     * argument are cast to match.
     */
    private val kind: Int
    private val target: Any
    private val argument: Any

    constructor(callback: Handler, task: Runnable) {
        kind = 0
        target = callback
        argument = task
    }

    constructor(
        client: BackendClient,
        unusedArgument: String,
        value: String,
    ) {
        kind = 1
        target = client
        argument = value
    }

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                (target as Handler).removeCallbacks(argument as Runnable)
                return Unit
            }
            else -> {
                // o must be a Response. Any other value, null included, throws before
                // parsing starts.
                val response = o as Response
                val responseHandler = (target as BackendClient).responseHandler
                val value = argument as String
                // Ошибки разбора заворачиваются в общее исключение клиента
                try {
                    return responseHandler.handle(value, response)
                } catch (e: ResponseParseException) {
                    // Only the message is carried over. The caught exception is not attached as a
                    // cause.
                    throw ServerException(e.message.orEmpty(), null)
                } catch (e: BackendErrorException) {
                    throw ServerException(e.message.orEmpty(), null)
                }
            }
        }
    }
}

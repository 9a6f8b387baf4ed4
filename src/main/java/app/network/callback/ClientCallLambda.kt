package app.network.callback

import tasks.PostedTask
import transport.TransportResponse

/**
 * Лямбда с двумя вариантами работы: при отмене снимает задачу с Handler из [Callback],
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

    constructor(callback: Callback, task: PostedTask) {
        kind = 0
        target = callback
        argument = task
    }

    constructor(
        client: com.yandex.passport.internal.network.client.b_2,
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
                (target as Callback).handler.removeCallbacks(argument as Runnable)
                return Unit
            }
            else -> {
                // o must be a TransportResponse. Any other value, null included, throws before
                // parsing starts.
                val response = o as TransportResponse
                val responseHandler = (target as com.yandex.passport.internal.network.client.b_2).d_4
                val value = argument as String
                // Ошибки разбора заворачиваются в общее исключение клиента
                try {
                    return responseHandler.f(value, response)
                } catch (e: com.yandex.passport.internal.network.exception.b_2) {
                    // Only the message is carried over. The caught exception is not attached as a
                    // cause.
                    throw com.yandex.passport.internal.network.exception.c_2(e.message)
                } catch (e: com.yandex.passport.internal.network.exception.g_2) {
                    throw com.yandex.passport.internal.network.exception.c_2(e.message)
                }
            }
        }
    }
}

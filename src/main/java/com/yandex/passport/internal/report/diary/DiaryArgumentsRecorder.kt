package com.yandex.passport.internal.report.diary

import android.os.Bundle
import com.yandex.passport.common.Clock
import com.yandex.passport.internal.database.diary.DiaryParameterEntity
import com.yandex.passport.internal.methods.ApiMethod
import javax.inject.Inject

/**
 * Writes the arguments of a diary line as parameter entries: the arguments of an API method call,
 * or the extras of the intent a route was opened with.
 *
 * The diary counts how often each value occurs, so only values with few possible forms (flags,
 * numbers, enum constants) are written as they are; any other value (uids, tokens, texts,
 * parcelables) is written as its type name, which keeps secrets out of the diary.
 */
class DiaryArgumentsRecorder @Inject constructor(
    private val clock: Clock,
    private val entityRecorder: DiaryEntityRecorder
) {

    suspend fun recordMethodArguments(method: ApiMethod) {
        val methodName = method.method.name
        for (argument in method.arguments) {
            record(argument.serializer.key, methodName, argument.value)
        }
    }

    /** The entries are filed under [name], the route's diary line. */
    suspend fun recordIntentArguments(name: String, methodId: Int, intentData: Bundle?) {
        val extras = intentData ?: return
        for (key in extras.keySet().sorted()) {
            @Suppress("DEPRECATION")
            record(key, name, extras.get(key))
        }
    }

    private suspend fun record(name: String, methodName: String, value: Any?) {
        val parameter = DiaryParameterEntity(
            name = name,
            methodName = methodName,
            value = describe(value),
            timeStamp = clock.now()
        )
        entityRecorder.recordParameter(parameter)
    }

    private fun describe(value: Any?): String = when (value) {
        null -> "null"
        is Boolean, is Number, is Enum<*> -> value.toString()
        else -> value.javaClass.simpleName
    }
}

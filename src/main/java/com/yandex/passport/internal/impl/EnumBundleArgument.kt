/*
 * Plays two unrelated roles chosen by the constructor, keeping both in two untyped fields. Built
 * from an enum class, it writes that enum to a Bundle as its ordinal under the fixed key
 * passport-upgrade-status and reads it back. Built from a flow and the UI api, it forwards
 * activity results into that flow on the api's scope. Calling a method of the other role fails at
 * a cast.
 */
package com.yandex.passport.internal.impl

import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import com.yandex.passport.internal.methods.MethodSerializer
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.reflect.KClass
import logging.LogLevel
import logging.Logger

/**
 * Depending on the constructor, holds either a bundle key and an enum class (for [read]/[write])
 * or a result flow and the UI api (for [onActivityResult]).
 */
class EnumBundleArgument<T : Enum<T>> : ActivityResultCallback<Any?>, MethodSerializer<T> {
    private var keyOrFlow: Any? = null
    private var enumClass: Any? = null

    constructor(
        flow: MutableSharedFlow<*>,
        api: PassportUiApiImpl
    ) {
        keyOrFlow = flow
        enumClass = api
    }

    constructor(enumClass: KClass<T>) {
        keyOrFlow = "passport-upgrade-status"
        this.enumClass = enumClass
    }

    constructor()

    /**
     * Returns the constant whose ordinal equals the stored int. For example, 2 with three
     * constants gives the third one. A missing key reads as 0 from getInt and decodes as the first
     * constant.
     */
    override fun read(bundle: Bundle): T {
        val key = this.keyOrFlow as String
        val i = bundle.getInt(key)
        @Suppress("UNCHECKED_CAST")
        val enumConstants = (enumClass as KClass<T>).java.enumConstants
        var value: T? = null
        if (enumConstants != null) {
            for (e in enumConstants) {
                if (e.ordinal == i) {
                    value = e
                    break
                }
            }
        }
        if (value == null) {
            throw IllegalStateException("can't get required enum $key")
        } else {
            return value
        }
    }

    override fun write(bundle: Bundle, value: T) {
        bundle.putInt(keyOrFlow as String, value.ordinal)
    }

    override val key: String
        get() = keyOrFlow as String

    /**
     * The result must be a Pair. It is emitted in a coroutine, so this call returns before
     * subscribers see it.
     */
    override fun onActivityResult(result: Any?) {
        val pair = result as Pair<*, *>
        if (Logger.controller.isEnabled) {
            Logger.log(LogLevel.DEBUG, null, "Activity result $pair")
        }
        val api = enumClass as PassportUiApiImpl
        @Suppress("UNCHECKED_CAST")
        val flow = keyOrFlow as MutableSharedFlow<Pair<*, *>>
        api.scope.launch { ActivityResultLambda(flow, pair).invoke() }
    }
}

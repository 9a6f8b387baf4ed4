package com.yandex.passport.common.network

import kotlinx.serialization.KSerializer

/**
 * A decoded backend reply: the success model ([Success]) or the error model ([Failure]).
 */
sealed class NetworkResult<out R, out E> {

    data class Success<out R>(val value: R) : NetworkResult<R, Nothing>()

    data class Failure<out E>(val value: E) : NetworkResult<Nothing, E>()

    companion object {
        fun <R, E> serializer(
            successSerializer: KSerializer<R>,
            errorSerializer: KSerializer<E>,
        ): KSerializer<NetworkResult<R, E>> = NetworkResultSerializer(successSerializer, errorSerializer)
    }
}

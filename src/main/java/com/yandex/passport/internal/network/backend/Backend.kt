package com.yandex.passport.internal.network.backend

import kotlinx.serialization.json.Json

/** The JSON codec of backend bodies: fields the models don't name are skipped. */
object Backend {
    val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        explicitNulls = false
        coerceInputValues = true
    }
}

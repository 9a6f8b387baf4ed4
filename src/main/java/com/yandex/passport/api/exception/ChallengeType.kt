package com.yandex.passport.api.exception

/** Kinds of challenge the backend can ask for. */
enum class ChallengeType {
    NUMBER,
}

package com.yandex.passport.internal.features

/** What a counting Feature's counters were gathered for; features match on it when merged. */
class CounterSource(val name: String)

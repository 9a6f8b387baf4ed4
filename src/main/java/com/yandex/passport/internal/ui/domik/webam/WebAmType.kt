package com.yandex.passport.internal.ui.domik.webam

/** Which kind of account the web registration (WebAM) creates. */
enum class WebAmType {
    Portal,
}

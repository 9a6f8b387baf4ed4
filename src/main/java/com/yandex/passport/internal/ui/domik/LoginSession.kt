package com.yandex.passport.internal.ui.domik

/** A flow's track under the name the screen builders use. */
typealias LoginSession = DomikTrack

/** The flow's result under the name the registration screens use. */
typealias DomikResult2 = DomikResultImpl

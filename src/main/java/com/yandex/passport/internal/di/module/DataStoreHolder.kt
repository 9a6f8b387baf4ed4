package com.yandex.passport.internal.di.module

/** Holder of the lazily created preferences data store and its coroutine scope. */
internal val storeHolder =
    d0.c_2(d0.a_2.h, R4.F_2.a(R4.U_2.b.c(A5.c_2.h())))

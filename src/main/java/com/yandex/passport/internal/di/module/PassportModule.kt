package com.yandex.passport.internal.di.module

import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.coroutine.CoroutineDispatchersImpl
import com.yandex.passport.internal.provider.MethodDispatcher
import dagger.Binds
import dagger.BindsOptionalOf
import dagger.Module

/** Bindings of the passport process that are not plain @Inject classes. */
@Module
interface PassportModule {
    @Binds
    fun bindDispatchers(impl: CoroutineDispatchersImpl): CoroutineDispatchers

    /** Bound by the performers' module (PerformerDispatcher). */
    @BindsOptionalOf
    fun optionalMethodDispatcher(): MethodDispatcher
}

package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.provider.MethodDispatcher
import dagger.Binds
import dagger.Module
import javax.inject.Inject

/** Performs the provider's calls through [PerformerLambda] over all the performers. */
internal class PerformerDispatcher @Inject constructor(private val authPerformers: AuthPerformers) : MethodDispatcher {
    override fun perform(method: ApiMethod): Result<Any?> {
        @Suppress("UNCHECKED_CAST")
        return PerformerLambda(authPerformers, 0, method).invoke() as Result<Any?>
    }
}

/** Binds [PerformerDispatcher] as the component's (otherwise absent) MethodDispatcher. */
@Module(includes = [PerformerProvidersModule::class])
internal interface PerformersModule {
    @Binds
    fun bindMethodDispatcher(dispatcher: PerformerDispatcher): MethodDispatcher
}

package com.yandex.passport.internal.network.backend.requests

import com.yandex.passport.internal.network.CommonBackendQuery
import com.yandex.passport.internal.network.RequestCreator
import javax.inject.Provider

internal class RequestFactoryProvider constructor(
    private val requestCreatorProvider: Provider<RequestCreator>,
    private val commonBackendQueryProvider: Provider<CommonBackendQuery>,
) : Provider<GetConfigRequest.RequestFactory> {

    /**
     * Every get() builds a new GetConfigRequest.RequestFactory (which takes no arguments now); both providers are still read
     * at that moment. Nothing is cached here.
     */
    override fun get(): GetConfigRequest.RequestFactory {
        val requestCreator = this.requestCreatorProvider.get()
        val commonBackendQuery = this.commonBackendQueryProvider.get()
        return GetConfigRequest.RequestFactory()
    }
}

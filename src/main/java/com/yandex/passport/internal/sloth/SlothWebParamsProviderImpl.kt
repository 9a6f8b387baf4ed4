/*
 * Builds the parameter map the sloth web screens receive from analytics params keyed by the host
 * app's package name and version, plus an origin entry when one is configured; the uuid comes from
 * the same analytics helper.
 */
package com.yandex.passport.internal.sloth

import com.yandex.passport.common.analytics.AnalyticsHelper
import com.yandex.passport.common.common.ApplicationDetailsBinder
import com.yandex.passport.common.value.Uuid
import com.yandex.passport.internal.properties.Properties
import com.yandex.passport.sloth.dependencies.SlothEnvironment
import javax.inject.Inject

internal class SlothWebParamsProviderImpl @Inject constructor(
    private val analyticsHelper: AnalyticsHelper,
    private val applicationDetailsProvider: ApplicationDetailsBinder,
    private val properties: Properties
) : SlothEnvironment {
    override suspend fun getSlothWebParams(): Map<String, String> {
        val applicationId = applicationDetailsProvider.applicationPackageName()
        val applicationVersion = applicationDetailsProvider.applicationVersion()
        val headers = analyticsHelper.getAnalyticsParams(applicationId, applicationVersion)
        val origin = properties.origin
        return if (!origin.isNullOrBlank()) {
            // With Map plus, the right side wins, so this origin replaces any origin key already
            // in headers; a null, empty or whitespace-only origin leaves headers unchanged.
            headers + mapOf("origin" to origin)
        } else headers
    }

    override suspend fun getUuid(): Uuid? {
        return analyticsHelper.getUuid()
    }

}

package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.GetRequestBuilder

/**
 * [AccountBundleRequest] builds get request for the account bundle with oauth token as header and the display name
 * variants and social profiles flags as query parameters
 */
internal class AccountBundleRequest(
    private val accessToken: String,
    private val needDisplayNameVariants: Boolean,
) : Function1<GetRequestBuilder, Unit> {

    /**
     * Fixed at false, so need_social_profiles is always sent as the string "false".
     */
    val needSocialProfiles = false

    override fun invoke(builder: GetRequestBuilder) {
        with(builder) {
            path("/1/bundle/account/")
            header("Ya-Consumer-Authorization", "OAuth $accessToken")
            // Booleans are sent in their toString form, "true" or "false".
            queryParam("need_display_name_variants", needDisplayNameVariants.toString())
            queryParam("need_social_profiles", needSocialProfiles.toString())
        }
    }
}

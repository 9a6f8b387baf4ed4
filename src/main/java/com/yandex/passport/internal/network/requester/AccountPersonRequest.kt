/*
 * Configures a PostRequestBuilder for the account person endpoint from the token, profile and
 * track id captured at construction; invoke only sets values on the builder it is given and keeps
 * no state, so one instance can fill several builders the same way.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder
import com.yandex.passport.internal.entities.PersonProfile
import maps.filterNotNullValues

/**
 * [AccountPersonRequest] builds post request with oauth token as header, [PersonProfile] fields and
 * track id as parameters
 */
internal class AccountPersonRequest(
    private val accessToken: String,
    private val person: PersonProfile,
    private val trackId: String,
) : Function1<PostRequestBuilder, Unit> {

    override fun invoke(builder: PostRequestBuilder) {
        with(builder) {
            path("/1/bundle/account/person/")
            header("Ya-Consumer-Authorization", "OAuth $accessToken")
            // Gender contributes the first element of its codes, and a null gender stays null
            // here, so it passes through filterNotNullValues like the other profile fields.
            jsonBody(filterNotNullValues(mapOf(
                "display_name" to person.displayName,
                "firstname" to person.firstName,
                "lastname" to person.lastName,
                "birthday" to person.birthday,
                "gender" to person.gender?.let { it.codes[0] },
            )))
            bodyParam("track_id", trackId)
        }
    }
}

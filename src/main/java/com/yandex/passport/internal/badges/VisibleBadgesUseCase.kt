/*
 * Filters the given badges to those the user info marks as visible, keeps their order and returns
 * at most five.
 */
package com.yandex.passport.internal.badges

import com.yandex.passport.internal.network.backend.Backend
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import domain.UseCaseRunner

internal class VisibleBadgesUseCase(
    dispatcher: kotlinx.coroutines.CoroutineDispatcher
) : UseCaseRunner<VisibleBadgesUseCase.Params, List<Badge>>(dispatcher) {

    data class Params(val rawUserInfo: String, val badges: List<Badge>)

    override suspend fun run(params: Params): List<Badge> {
        /**
         * rawUserInfo must be a JSON object whose keys include badge ids. A malformed string makes
         * decoding throw.
         */
        val badgesVisibility = Backend.json.decodeFromString(
            MapSerializer(String.serializer(), JsonElement.serializer()),
            params.rawUserInfo
        )
        val visibleBadges = params.badges.filter {
            val value = badgesVisibility[it.id]
            // A true boolean, or the string "true", shows the badge. A missing id, null, false, an
            // object or an array hides it.
            value is JsonPrimitive && value.booleanOrNull == true
        }
        // Keep no more than five badges
        return visibleBadges.take(5)
    }
}

/*
 * Turns the cached badges config into the badges shown for this app. It reads the cached text,
 * parses it as the badges specification, picks this app's Android group and resolves the group's
 * names to badge entries in group order. A read or parse failure yields an empty list. A parse
 * failure also reports the error and marks the cache corrupted, so the next staleness check fails
 * and an update refetches it.
 */
package com.yandex.passport.internal.badges

import android.content.Context
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.network.backend.Backend
import com.yandex.passport.internal.network.backend.requests.GetBadgesSpecificationRequest
import com.yandex.passport.internal.report.BadgesEvents
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import domain.UseCaseRunner

internal class FetchBadgesUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val context: Context,
    private val badgesStorage: BadgesStorage
) : UseCaseRunner<Unit, List<Badge>>(coroutineDispatchers.default) {

    override suspend fun run(params: Unit): List<Badge> = fetchBadges()

    private suspend fun fetchBadges(): List<Badge> {
        val badgesConfig = withContext(badgesStorage.coroutineDispatchers.io) {
            badgesStorage.getCachedBadgesConfig()
        } ?: return emptyList()
        val response = try {
            Backend.json.decodeFromString(GetBadgesSpecificationRequest.Response.serializer(), badgesConfig)
        } catch (e: SerializationException) {
            badgesStorage.badgesReporter.reportEmpty(BadgesEvents.ParseConfigError)
            withContext(badgesStorage.coroutineDispatchers.io) {
                badgesStorage.notifyBadgesConfigCorrupted()
            }
            return emptyList()
        }
        // Only the first group whose platform is android and whose package matches this app
        // counts. With no such group, the result is empty.
        val badgesGroup = response.groups.firstOrNull { it.platform == "android" && it.packageName == context.packageName }
        val badgesIds = badgesGroup?.names ?: emptyList()
        val badgesMap = response.badges.associateBy { it.id }
        // Names without a matching badge are skipped. If the response repeats a badge id,
        // associateBy keeps the last entry.
        return badgesIds.mapNotNull { badgeId ->
            badgesMap[badgeId]?.let { badgeInfo ->
                Badge(
                    id = badgeInfo.id,
                    titles = badgeInfo.titles,
                    subtitles = badgeInfo.texts.mapValues { it.value.subtitle },
                    descriptions = badgeInfo.texts.mapValues { it.value.description }
                )
            }
        }
    }
}

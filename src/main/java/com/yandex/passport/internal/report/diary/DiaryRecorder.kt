/*
 * Keeps the diary's collaborators together with a coroutine scope on the IO dispatcher.
 * recordRoute hands itself to recordIntentData, which reaches entityRecorder and argumentsRecorder
 * through it.
 */
package com.yandex.passport.internal.report.diary

import com.yandex.passport.common.Clock
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.flags.FlagRepository
import kotlinx.coroutines.CoroutineScope
import android.os.Bundle
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DiaryRecorder @Inject constructor(
    val flagRepository: FlagRepository,
    private val clock: Clock,
    internal val entityRecorder: DiaryEntityRecorder,
    internal val argumentsRecorder: DiaryArgumentsRecorder,
    coroutineDispatchers: CoroutineDispatchers
) {

    val coroutineScope = CoroutineScope(coroutineDispatchers.io())

    /** Records the opening of route [roadSign] (its position counted from 1) with its [bundle]. */
    suspend fun recordRoute(eventName: String?, roadSign: Int, bundle: Bundle?) =
        recordIntentData(eventName, roadSign, this, bundle)
}

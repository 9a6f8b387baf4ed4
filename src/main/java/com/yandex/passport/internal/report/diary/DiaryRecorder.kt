package com.yandex.passport.internal.report.diary

import com.yandex.passport.common.Clock
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.internal.flags.FlagRepository
import kotlinx.coroutines.CoroutineScope

class DiaryRecorder(
    val flagRepository: FlagRepository,
    private val clock: Clock,
    internal val entityRecorder: DiaryEntityRecorder,
    internal val argumentsRecorder: DiaryArgumentsRecorder,
    coroutineDispatchers: CoroutineDispatchers
) {

    /**
     * Anything launched in this scope runs on the IO dispatcher, not the caller's thread.
     */
    val coroutineScope = CoroutineScope(coroutineDispatchers.io())

}

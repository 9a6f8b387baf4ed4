package com.yandex.passport.internal.network.backend

import domain.UseCase
import kotlinx.coroutines.runBlocking

/**
 * Runs [useCase] from a background thread and waits for it: its value, or its failure thrown.
 */
fun <P, R> runUseCase(useCase: UseCase<P, R>, params: P): R =
    runBlocking { useCase.execute(params) }.getOrThrow()

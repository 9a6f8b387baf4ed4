package app.network.callback

import kotlinx.coroutines.CoroutineDispatcher

/** A coroutine dispatcher that runs its blocks through an Android Handler (coroutines' HandlerDispatcher). */
abstract class BaseCallback : CoroutineDispatcher()

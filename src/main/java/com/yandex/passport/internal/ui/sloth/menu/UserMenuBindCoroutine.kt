/*
 * Connects the user menu activity to its view model. One coroutine binds the view model and the
 * sloth slab. Three more collect command requests, sloth results and user menu events. Each
 * collected item is answered by finishing the activity with a result or an error, either directly
 * or inside a callback passed to the UI controller's complete. The binding coroutine runs in the
 * constructor's scope. The three collectors run in a scope made from the caller's coroutine
 * context, so they become children of the caller's job and stop when it is cancelled.
 */
package com.yandex.passport.internal.ui.sloth.menu

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.yandex.passport.api.UserMenuResult
import com.yandex.passport.api.UserMenuResults
import com.yandex.passport.api.exception.SlothException
import com.yandex.passport.internal.sloth.performers.usermenu.UserMenuEvent
import com.yandex.passport.sloth.SlothCancelledResult
import com.yandex.passport.sloth.SlothCrashResult
import com.yandex.passport.sloth.SlothErrorResult
import com.yandex.passport.sloth.SlothFallbackResult
import com.yandex.passport.sloth.ui.SlothUiData
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.slab.SlabHolder
import util.finishWithResult

internal class UserMenuBindCoroutine(
    private val scope: CoroutineScope,
    private val activity: UserMenuActivity,
) {

    /**
     * Launches all the work and returns at once without waiting for it. The returned job is only
     * the user menu event collector, so cancelling it leaves the binding and the other two
     * collectors running.
     */
    suspend fun bind(): Job {
        scope.launch {
            val viewModel = activity.viewModel.value
            val params = activity.component.params
            // The interactor returned by binding the view model to the component's params is what
            // the sloth UI data below is built from.
            val interactor = viewModel.bind(params)
            val slothView = activity.component.uiController.slothView
            val uiData = SlothUiData(interactor)
            val slabProvider = slothView.slabProvider
            slabProvider.dependencies.value.bind(uiData)
            val slab = slabProvider.dependencies.value
            // Show the sloth slab and hide the placeholder content.
            (SlabHolder<FrameLayout>(slab).root as FrameLayout).visibility = View.VISIBLE
            (slothView.contentView.root as LinearLayout).visibility = View.GONE
        }
        val commandRequests = activity.viewModel.value.commandRequests
        // Captures the caller's context so that the collectors below get the caller's job as their
        // parent, not the constructor's scope.
        val context = coroutineContext
        CoroutineScope(context).launch {
            // The user menu handles no commands, so any command that arrives is answered by
            // finishing with an error that names it.
            commandRequests.collect { command ->
                activity.component.uiController.complete(false) {
                    UserMenuActivity.finishWithError(activity, "$command is not supported at user menu sloth")
                }
            }
        }
        val slothResults = activity.viewModel.value.slothResults
        CoroutineScope(context).launch {
            slothResults.collect { slothResult ->
                when (slothResult) {
                    // Cancellation finishes right away with a Cancelled result and does not go
                    // through the UI controller.
                    SlothCancelledResult -> {
                        activity.finishWithResult(
                            UserMenuResults.toActivityResult(UserMenuResult.Cancelled)
                        )
                    }
                    is SlothFallbackResult -> {
                        activity.finishWithResult(
                            UserMenuResults.toActivityResult(
                                UserMenuResult.Fallback(slothResult.reason, slothResult.data)
                            )
                        )
                    }
                    SlothCrashResult -> {
                        activity.component.uiController.complete(false) {
                            UserMenuActivity.finishWithError(activity, "Sloth returned crash")
                        }
                    }
                    is SlothErrorResult -> {
                        // Only the first error decides. Errors [lost_connection, x] give
                        // Cancelled. Errors [x, lost_connection] or an empty list give Failed,
                        // carrying every error value.
                        val isLostConnection = slothResult.errors.firstOrNull()?.value == "lost_connection"
                        activity.component.uiController.complete(isLostConnection) {
                            val errors = slothResult.errors
                            val firstError = errors.firstOrNull()
                            // A lost connection is reported as a cancellation, anything else as a failure.
                            val result: UserMenuResult =
                                if (firstError != null && firstError.value == "lost_connection") {
                                    UserMenuResult.Cancelled
                                } else {
                                    UserMenuResult.Failed(SlothException.fromErrors(errors.map { it.value }))
                                }
                            activity.finishWithResult(UserMenuResults.toActivityResult(result))
                        }
                    }
                    else -> activity.component.uiController.complete(false) {
                        UserMenuActivity.finishWithError(activity, "$slothResult is not supported at user menu sloth")
                    }
                }
            }
        }
        val userMenuEvents = activity.viewModel.value.userMenuEvents
        return CoroutineScope(context).launch {
            // Each selected item finishes the activity with its action and payload passed back as
            // the result.
            userMenuEvents.collect { userMenuEvent ->
                when (userMenuEvent) {
                    is UserMenuEvent.ItemSelected ->
                        activity.finishWithResult(
                            UserMenuResults.toActivityResult(
                                UserMenuResult.ItemSelected(userMenuEvent.action, userMenuEvent.payload)
                            )
                        )
                }
            }
        }
    }
}

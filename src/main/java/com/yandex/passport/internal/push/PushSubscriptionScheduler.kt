/*
 * Schedules removal of a master account's push subscription, either as JobIntentService work on
 * PassportPushRegistrationService or as a coroutine on a global scope. The mode is decided on each
 * call from a feature flag and a storage permission. Both paths use the same
 * RemoveAccountIntentAction built from the account.
 */
package com.yandex.passport.internal.push

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.JobIntentService
import androidx.core.content.ContextCompat
import com.yandex.passport.common.permission.Permission
import com.yandex.passport.common.permission.PermissionManager
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.flags.FeatureFlags
import com.yandex.passport.internal.flags.FlagRepository
import com.yandex.passport.internal.properties.Properties
import kotlinx.coroutines.launch

/**
 * Управляет регистрацией подписок на пуш-сообщения.
 */
class PushSubscriptionScheduler(
    private val context: Context,
    val properties: Properties,
    private val permissionManager: PermissionManager,
    private val flagRepository: FlagRepository,
    private val subscriptionEnqueuePerformer: PassportPushDependencies,
) {

    fun enqueueRegistration(masterAccount: MasterAccount) {
        val action = PushRegistrationAction.RemoveAccountIntentAction(
            context = context,
            masterAccount = masterAccount
        )
        val performer = subscriptionEnqueuePerformer
        // The mode is computed again on every call, so changes to the flag or the permission take
        // effect at the next enqueue.
        when (computeRegistrationMode()) {
            // 542961 is the job id JobIntentService requires; all work enqueued for the same
            // service must use the same id.
            RegistrationMode.JOB_INTENT_SERVICE -> JobIntentService.enqueueWork(
                performer.context,
                PassportPushRegistrationService::class.java,
                542961,
                action.createIntent()
            )
            RegistrationMode.COROUTINE -> performer.coroutineScopes.global.launch(
                performer.coroutineDispatchers.default
            ) {
                // runCatching swallows any exception thrown here, so failures neither reach the
                // caller nor crash the process.
                runCatching { action.EnqueueWithCoroutineLambda(performer) }
            }
        }
    }

    private fun computeRegistrationMode(): RegistrationMode {
        val modernPushSubscriberReadyByFF =
            flagRepository.get(FeatureFlags.modernPushSubscriber)
        // The permission is only checked when the feature flag is off.
        return if (!modernPushSubscriberReadyByFF &&
            ContextCompat.checkSelfPermission(
                permissionManager.context,
                Permission.WRITE_EXTERNAL_STORAGE.value
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            RegistrationMode.JOB_INTENT_SERVICE
        } else {
            RegistrationMode.COROUTINE
        }
    }
}

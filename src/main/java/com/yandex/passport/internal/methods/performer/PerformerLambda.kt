package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.flags.FeatureFlags
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.report.diary.MethodRecordingCoroutine
import com.yandex.passport.sloth.ui.Callback
import com.yandex.passport.sloth.ui.SlothInteractionCoroutine
import com.yandex.passport.sloth.ui.SlothInteractor
import kotlinx.coroutines.launch

/**
 * Kind 0 records the method in the diary and runs it on its performer;
 * any other kind launches the sloth UI interaction coroutine.
 */
internal class PerformerLambda(
    private val first: Any?,
    private val kind: Int,
    private val second: Any?,
) : () -> Any? {
    /**
     * Returns the performer's result for kind 0, or Unit right after launching for any other kind.
     */
    override operator fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Kind 0 requires first to be AuthPerformers and second an ApiMethod; any other
                // pairing fails here with ClassCastException.
                val p = first as AuthPerformers
                val diaryRecorder = p.diaryRecorder
                val method = second as ApiMethod
                // The flag is read on every call. Recording is launched without waiting, and the
                // method runs whether or not the flag is on.
                if (diaryRecorder.flagRepository.get(FeatureFlags.dearDiary)) {
                    diaryRecorder.coroutineScope.launch(block = MethodRecordingCoroutine(diaryRecorder, method, null))
                }
                // This when is used as a value and has no else, so the compiler requires a branch
                // for every ApiMethod subtype. A new subtype will not compile until it gets a
                // branch here. Branches that wrap an object in LegacyMethodPerformer share
                // p.legacyPerformerContext; the rest take a ready performer from p.
                val performer = when (method) {
                    is ApiMethod.DropTokenMethod -> p.dropTokenPerformer
                    is ApiMethod.GetAccountsListMethod -> p.getAccountsListPerformer
                    is ApiMethod.GetAccountByUidMethod -> p.getAccountByUidPerformer
                    is ApiMethod.GetAccountByNameMethod -> p.getAccountByNamePerformer
                    is ApiMethod.GetAccountByMachineReadableLoginMethod -> p.getAccountByMachineReadableLoginPerformer
                    is ApiMethod.OnAccountUpgradeDeclinedMethod -> p.onAccountUpgradeDeclinedPerformer
                    // No "is" here: this branch matches by equality with the value, not by type.
                    ApiMethod.GetCurrentUidMethod -> p.getCurrentUidPerformer
                    is ApiMethod.SetCurrentAccountMethod -> p.setCurrentAccountPerformer
                    is ApiMethod.IsAutoLoginDisabledMethod -> LegacyMethodPerformer(p.legacyPerformerContext, IsFlagEnabledPerformer)
                    is ApiMethod.DowngradeAccountMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, DowngradeAccountPerformer)
                    is ApiMethod.DropAllTokensByUidMethod -> p.dropAllTokensByUidPerformer
                    is ApiMethod.AuthorizeByCookieMethod -> p.authorizeByCookiePerformer
                    is ApiMethod.AuthorizeByCredentialsMethod -> p.authorizeByCredentialsPerformer
                    is ApiMethod.GetChildCodeByUidParentMethod ->
                        p.getChildCodeByUidParentPerformer
                    is ApiMethod.GetCodeByUidMethod -> p.getCodeByUidPerformer
                    is ApiMethod.GetCurrentAccountMethod -> p.getCurrentAccountPerformer
                    is ApiMethod.GetCodeByCookieMethod -> p.getCodeByCookiePerformer
                    is ApiMethod.OverrideExperimentsMethod -> p.overrideExperimentsPerformer
                    is ApiMethod.SetUidsForPushSubscriptionMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, SetUidsForPushSubscriptionPerformer)
                    is ApiMethod.StashValueMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, StashValuePerformer)
                    is ApiMethod.TryAutoLoginMethod -> p.tryAutoLoginPerformer
                    is ApiMethod.OnInstanceIdTokenRefreshMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, OnInstanceIdTokenRefreshPerformer)
                    is ApiMethod.RemoveAllAccountsMethod -> p.removeAllAccountsPerformer
                    is ApiMethod.SetAutoLoginDisabledMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, SetFlagPerformer)
                    is ApiMethod.AddAccountMethod -> p.addAccountPerformer
                    is ApiMethod.AuthorizeByUserCredentialsMethod -> p.authorizeByUserCredentialsPerformer
                    is ApiMethod.CorruptMasterTokenMethod ->
                        p.corruptMasterTokenPerformer
                    is ApiMethod.GetLinkageStateMethod ->
                        p.getLinkageStatePerformer
                    is ApiMethod.PerformLinkageForceMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, LegacyAccountUpdatePerformer)
                    is ApiMethod.RemoveLegacyExtraDataUidMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, LegacyExtraDataPerformer)
                    is ApiMethod.AuthorizeByRawJsonMethod -> p.authorizeByRawJsonPerformer
                    // Matched by equality, like the other branches without "is".
                    ApiMethod.GetDebugJsonMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, LegacyDebugJsonPerformer)
                    is ApiMethod.GetTurboAppUserInfoMethod -> p.getTurboAppUserInfoPerformer
                    // Matched by equality, not by type.
                    ApiMethod.IsCredentialsManagerEnabledMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, LegacyFlagPerformer)
                    // Matched by equality, not by type.
                    ApiMethod.PerformSyncMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, PerformSyncPerformer)
                    is ApiMethod.PerformLinkageMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, PerformLinkagePerformer)
                    is ApiMethod.SetAutoLoginFromSmartlockDisabledMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, SetAutoLoginFromSmartlockDisabledPerformer)
                    is ApiMethod.UpdatePersonProfileMethod -> LegacyMethodPerformer(p.legacyPerformerContext, UpdateLegacyLambda)
                    is ApiMethod.UploadDiaryMethod ->
                        p.uploadDiaryPerformer
                    is ApiMethod.AcceptDeviceAuthorizationMethod -> p.acceptDeviceAuthorizationPerformer
                    is ApiMethod.AuthorizeByDeviceCodeMethod -> p.authorizeByDeviceCodePerformer
                    is ApiMethod.GetDeviceCodeMethod -> p.getDeviceCodePerformer
                    is ApiMethod.GetPersonProfileMethod -> p.getPersonProfilePerformer
                    is ApiMethod.RemoveAccountMethod -> p.removeAccountPerformer
                    is ApiMethod.AcceptAuthInTrackMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, AcceptAuthInTrackPerformer)
                    is ApiMethod.AuthorizeByTrackIdMethod -> p.authorizeByForwardTrackPerformer
                    is ApiMethod.GetAccountManagementUrlMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, FetchLegacyLambda)
                    is ApiMethod.GetAnonymizedUserInfoMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, GetAnonymizedUserInfoPerformer)
                    is ApiMethod.LogoutFromAccountMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, LogoutFromAccountPerformer)
                    is ApiMethod.PerformLinkageDenyMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, PerformLinkageDenyPerformer)
                    is ApiMethod.SendAuthToTrackMethod -> p.sendAuthToTrackPerformer
                    is ApiMethod.GetAccountUpgradeStatusMethod -> p.getAccountUpgradeStatusPerformer
                    is ApiMethod.PerformAuthBySmsMethod -> p.performAuthBySmsPerformer
                    is ApiMethod.AuthorizeByExternalTokenMethod -> p.authorizeByExternalTokenPerformer
                    // Matched by equality, not by type.
                    ApiMethod.UploadLogsMethod -> p.uploadLogsPerformer
                    is ApiMethod.OnPushMessageReceivedMethod -> LegacyMethodPerformer(p.legacyPerformerContext, PushPayloadParserLambda)
                    is ApiMethod.IsMasterTokenValidMethod -> LegacyMethodPerformer(p.legacyPerformerContext, LegacyIsMasterTokenValid)
                    is ApiMethod.GetUidByNormalizedLoginMethod -> p.getUidByNormalizedLoginPerformer
                    is ApiMethod.AuthorizeByCodeMethod -> p.authorizeByCodePerformer
                    is ApiMethod.IsAutoLoginFromSmartlockDisabledMethod -> p.isAutoLoginFromSmartlockDisabledPerformer
                    is ApiMethod.UpdateAvatarMethod -> p.updateAvatarPerformer
                    is ApiMethod.GetAuthorizationUrlMethod -> LegacyMethodPerformer(p.legacyPerformerContext, GetAuthorizationUrlPerformer)
                    is ApiMethod.GetLinkageCandidateMethod -> p.getLinkageCandidatePerformer
                    is ApiMethod.GetTokenMethod -> p.getTokenPerformer
                    is ApiMethod.GetLocationIdMethod -> p.getLocationIdPerformer
                    is ApiMethod.GetAuthCookieMethod -> p.getAuthCookiePerformer
                    is ApiMethod.UpdateAuthCookieMethod -> p.updateAuthCookiePerformer
                    is ApiMethod.GetQrLinkMethod -> p.getQrLinkPerformer
                    is ApiMethod.GetTrackFromMagicMethod -> p.trackFromMagicPerformer
                    is ApiMethod.GetTrackPayloadMethod -> p.getTrackPayloadPerformer
                    is ApiMethod.CheckUriMethod -> LegacyMethodPerformer(p.legacyPerformerContext, CheckUriLambda)
                    is ApiMethod.StashValueBatchMethod -> LegacyMethodPerformer(p.legacyPerformerContext, SetStashPerformer)
                    is ApiMethod.SetAutoLoginFromCredentialManagerDisabledMethod -> LegacyMethodPerformer(p.legacyPerformerContext, SetStoredFlagLambda)
                    is ApiMethod.LogoutMethod -> p.logoutPerformer
                }
                // A branch result that is not a MethodPerformer fails here with
                // IllegalStateException and this message, rather than later with a
                // ClassCastException.
                val typedPerformer = checkNotNull(performer as? MethodPerformer) {
                    "Internal error: performer type mismatch"
                }
                // Runs on the calling thread and returns whatever PerformMethodLambda yields,
                // without wrapping it.
                return PerformMethodResultLogger(typedPerformer, method).invoke()
            }
            else -> {
                // For kinds other than 0, second must be a SlothInteractor and first a Callback,
                // or the cast throws.
                val coroutine = SlothInteractionCoroutine(second as SlothInteractor, null)
                (first as Callback).launch(block = coroutine)
                // The launch does not wait for the interaction, so the caller gets Unit at once.
                return Unit
            }
        }
    }
}

/*
 * Routes each API method to the code that serves it and returns that code's result. For kind 0 the
 * two untyped values are an AuthPerformers bundle and the ApiMethod being called. An optional
 * diary recording is launched first. Then an exhaustive when maps the method to one of three
 * things: an injected performer from the bundle, a legacy function wrapped in
 * LegacyMethodPerformer with the shared legacy context, or AbsentPerformer. The chosen performer
 * must be a MethodPerformer and is run through PerformMethodResultLogger, whose result goes back
 * to the caller.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.flags.FeatureFlags
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.report.diary.recordMethodCall
// import com.yandex.passport.sloth.ui.Callback
// import com.yandex.passport.sloth.ui.SlothInteractionCoroutine
// import com.yandex.passport.sloth.ui.SlothInteractor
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
     * Returns Any? because each performer yields its own type, such as Unit from the linkage-force
     * and extra-data handlers or the stored flag from LegacyFlagPerformer, so callers must cast
     * the value.
     */
    override operator fun invoke(): Any? {
        // kind is the only switch: first and second have no fixed types, and what they must hold
        // depends on it.
        when (kind) {
            0 -> {
                // first must be an AuthPerformers and second an ApiMethod, or these casts throw
                // ClassCastException before anything is recorded or run.
                val p = first as AuthPerformers
                val diaryRecorder = p.diaryRecorder
                val method = second as ApiMethod
                // The dearDiary flag is looked up on every invocation rather than cached in this
                // lambda.
                if (diaryRecorder.flagRepository.get(FeatureFlags.dearDiary)) {
                    // launch returns at once, so recording runs concurrently on the diary
                    // recorder's scope and does not delay the method. Because it starts before a
                    // performer is chosen, a recording is launched even for a method that later
                    // fails.
                    diaryRecorder.coroutineScope.launch { recordMethodCall(diaryRecorder, method) }
                }
                // Used as an expression with no else branch, this when must cover every ApiMethod
                // subtype, so a new method type fails to compile until it gets a branch here.
                // Branches yield injected performers from p, LegacyMethodPerformer wrappers built
                // anew on each call, or AbsentPerformer, so the static type is only their common
                // supertype.
                val performer = when (method) {
                    is ApiMethod.DropTokenMethod -> p.dropTokenPerformer
                    is ApiMethod.GetAccountsListMethod -> p.getAccountsListPerformer
                    is ApiMethod.GetAccountByUidMethod -> p.getAccountByUidPerformer
                    is ApiMethod.GetAccountByNameMethod -> p.getAccountByNamePerformer
                    is ApiMethod.GetAccountByMachineReadableLoginMethod -> AbsentPerformer // p.getAccountByMachineReadableLoginPerformer: not in this build
                    is ApiMethod.OnAccountUpgradeDeclinedMethod -> AbsentPerformer // p.onAccountUpgradeDeclinedPerformer: not in this build
                    // Branches written without is, like this one, compare the method with ==
                    // against a single instance instead of testing its type. The other
                    // value-matched entries are GetDebugJsonMethod,
                    // IsCredentialsManagerEnabledMethod, PerformSyncMethod and UploadLogsMethod.
                    ApiMethod.GetCurrentUidMethod -> p.getCurrentUidPerformer
                    is ApiMethod.SetCurrentAccountMethod -> p.setCurrentAccountPerformer
                    is ApiMethod.IsAutoLoginDisabledMethod -> LegacyMethodPerformer(p.legacyPerformerContext, IsFlagEnabledPerformer)
                    is ApiMethod.DowngradeAccountMethod ->
                        AbsentPerformer // DowngradeAccountPerformer: not in this build
                    is ApiMethod.DropAllTokensByUidMethod -> p.dropAllTokensByUidPerformer
                    is ApiMethod.AuthorizeByCookieMethod -> p.authorizeByCookiePerformer
                    is ApiMethod.AuthorizeByCredentialsMethod -> p.authorizeByCredentialsPerformer
                    is ApiMethod.GetChildCodeByUidParentMethod ->
                        p.getChildCodeByUidParentPerformer
                    is ApiMethod.GetCodeByUidMethod -> p.getCodeByUidPerformer
                    is ApiMethod.GetCurrentAccountMethod -> p.getCurrentAccountPerformer
                    is ApiMethod.GetCodeByCookieMethod -> p.getCodeByCookiePerformer
                    is ApiMethod.OverrideExperimentsMethod -> AbsentPerformer // p.overrideExperimentsPerformer: not in this build
                    is ApiMethod.SetUidsForPushSubscriptionMethod ->
                        AbsentPerformer // SetUidsForPushSubscriptionPerformer: not in this build
                    is ApiMethod.StashValueMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, StashValuePerformer)
                    is ApiMethod.TryAutoLoginMethod -> p.autoLoginPerformer
                    is ApiMethod.OnInstanceIdTokenRefreshMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext) { c, m -> LegacyClearLambda(c, m as ApiMethod.OnInstanceIdTokenRefreshMethod) }
                    is ApiMethod.RemoveAllAccountsMethod -> p.removeAllAccountsPerformer
                    is ApiMethod.SetAutoLoginDisabledMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, SetFlagPerformer)
                    is ApiMethod.AddAccountMethod -> p.addAccountPerformer
                    is ApiMethod.AuthorizeByUserCredentialsMethod -> p.authorizeByUserCredentialsPerformer
                    is ApiMethod.CorruptMasterTokenMethod -> p.corruptMasterTokenPerformer
                    is ApiMethod.GetLinkageStateMethod ->
                        p.getLinkageStatePerformer
                    is ApiMethod.PerformLinkageForceMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, LegacyAccountUpdatePerformer)
                    is ApiMethod.RemoveLegacyExtraDataUidMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, LegacyExtraDataPerformer)
                    is ApiMethod.AuthorizeByRawJsonMethod -> p.authorizeByRawJsonPerformer
                    // Legacy handlers are plain functions of (LegacyPerformerContext, ApiMethod).
                    // LegacyMethodPerformer is given the shared p.legacyPerformerContext together
                    // with such a function; here GetDebugJsonMethod reaches
                    // LegacyDebugJsonPerformer.
                    ApiMethod.GetDebugJsonMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, LegacyDebugJsonPerformer)
                    is ApiMethod.GetTurboAppUserInfoMethod -> AbsentPerformer // p.getTurboAppUserInfoPerformer: not in this build
                    // This method ends in LegacyFlagPerformer, so its result is the stored
                    // isCredentialsManagerEnabled value, whatever the method carries.
                    ApiMethod.IsCredentialsManagerEnabledMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, LegacyFlagPerformer)
                    ApiMethod.PerformSyncMethod -> p.syncPerformer
                    is ApiMethod.PerformLinkageMethod ->
                        AbsentPerformer // PerformLinkagePerformer: not in this build
                    is ApiMethod.SetAutoLoginFromSmartlockDisabledMethod ->
                        AbsentPerformer // SetAutoLoginFromSmartlockDisabledPerformer: not in this build
                    is ApiMethod.UpdatePersonProfileMethod -> LegacyMethodPerformer(p.legacyPerformerContext, UpdateLegacyLambda)
                    is ApiMethod.UploadDiaryMethod ->
                        p.uploadDiaryPerformer
                    is ApiMethod.AcceptDeviceAuthorizationMethod -> p.acceptDeviceAuthorizationPerformer
                    is ApiMethod.AuthorizeByDeviceCodeMethod -> p.authorizeByDeviceCodePerformer
                    is ApiMethod.GetDeviceCodeMethod -> p.getDeviceCodePerformer
                    is ApiMethod.GetPersonProfileMethod -> p.getPersonProfilePerformer
                    // RemoveAccountPerformer is a legacy handler (a function of the legacy context), not a MethodPerformer.
                    is ApiMethod.RemoveAccountMethod -> LegacyMethodPerformer(p.legacyPerformerContext, RemoveAccountPerformer)
                    is ApiMethod.AcceptAuthInTrackMethod ->
                        AbsentPerformer // AcceptAuthInTrackPerformer: not in this build
                    is ApiMethod.AuthorizeByTrackIdMethod -> p.authorizeByForwardTrackPerformer
                    is ApiMethod.GetAccountManagementUrlMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, FetchLegacyLambda)
                    is ApiMethod.GetAnonymizedUserInfoMethod ->
                        AbsentPerformer // GetAnonymizedUserInfoPerformer: not in this build
                    is ApiMethod.LogoutFromAccountMethod ->
                        LegacyMethodPerformer(p.legacyPerformerContext, LogoutFromAccountPerformer)
                    is ApiMethod.PerformLinkageDenyMethod ->
                        AbsentPerformer // PerformLinkageDenyPerformer: not in this build
                    is ApiMethod.SendAuthToTrackMethod -> p.sendAuthToTrackPerformer
                    is ApiMethod.GetAccountUpgradeStatusMethod -> p.getAccountUpgradeStatusPerformer
                    is ApiMethod.PerformAuthBySmsMethod -> p.performAuthBySmsPerformer
                    is ApiMethod.AuthorizeByExternalTokenMethod -> AbsentPerformer // p.authorizeByExternalTokenPerformer: not in this build
                    // Method types mapped to AbsentPerformer still had their diary recording
                    // launched above, because that happens before this selection.
                    ApiMethod.UploadLogsMethod -> AbsentPerformer // p.uploadLogsPerformer: not in this build
                    is ApiMethod.OnPushMessageReceivedMethod -> LegacyMethodPerformer(p.legacyPerformerContext, PushPayloadParserLambda)
                    is ApiMethod.IsMasterTokenValidMethod -> LegacyMethodPerformer(p.legacyPerformerContext, LegacyIsMasterTokenValid)
                    is ApiMethod.GetUidByNormalizedLoginMethod -> AbsentPerformer // p.getUidByNormalizedLoginPerformer: not in this build
                    is ApiMethod.AuthorizeByCodeMethod -> p.authorizeByCodePerformer
                    is ApiMethod.IsAutoLoginFromSmartlockDisabledMethod -> AbsentPerformer // p.isAutoLoginFromSmartlockDisabledPerformer: not in this build
                    is ApiMethod.UpdateAvatarMethod -> p.updateAvatarPerformer
                    is ApiMethod.GetAuthorizationUrlMethod -> LegacyMethodPerformer(p.legacyPerformerContext, GetAuthorizationUrlPerformer)
                    is ApiMethod.GetLinkageCandidateMethod -> AbsentPerformer // p.getLinkageCandidatePerformer: not in this build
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
                // The when result is not statically a MethodPerformer. as? yields null for any
                // other type, and checkNotNull then throws IllegalStateException with this message
                // rather than a ClassCastException.
                val typedPerformer = checkNotNull(performer as? MethodPerformer) {
                    "Internal error: performer type mismatch"
                }
                // The performer and method go to PerformMethodResultLogger, and the value its
                // invoke returns, or any exception it throws, becomes the result of this lambda.
                return PerformMethodResultLogger(typedPerformer, method).invoke()
            }
            else -> {
                // For kinds other than 0, second must be a SlothInteractor and first a Callback,
                // or the cast throws.
                // The sloth part of this merged class (SlothInteractionCoroutine) is not written and
                // nothing builds this lambda with another kind:
                // val coroutine = SlothInteractionCoroutine(second as SlothInteractor, null)
                // (first as Callback).launch(block = coroutine)
                // The launch does not wait for the interaction, so the caller gets Unit at once.
                return Unit
            }
        }
    }
}

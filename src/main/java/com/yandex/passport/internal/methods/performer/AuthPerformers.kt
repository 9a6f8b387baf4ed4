package com.yandex.passport.internal.methods.performer

import com.yandex.passport.internal.autologin.AutoLoginPerformer
import com.yandex.passport.internal.provider.LegacyPerformerContext
import com.yandex.passport.internal.report.diary.DiaryRecorder
import javax.inject.Inject

/**
 * Holds every auth performer together with the shared legacy context and the diary recorder. It
 * has no logic of its own, and each property is fixed at construction. Some names differ from
 * their types: corruptMasterTokenPerformer holds an AccountsSyncPerformer and
 * getLocationIdPerformer a GetAccountPerformer. Check the type before changing one.
 */
internal class AuthPerformers @Inject constructor(
    val legacyPerformerContext: LegacyPerformerContext,
    val diaryRecorder: DiaryRecorder,
    val getAccountUpgradeStatusPerformer: GetUpgradeStatusPerformer,
    val getCodeByUidPerformer: GetCodeByUidPerformer,
    // val onAccountUpgradeDeclinedPerformer: OnAccountUpgradeDeclinedPerformer, (not in this build, see README's "Left out of the build")
    val logoutPerformer: LogoutPerformer,
    val syncPerformer: SyncPerformer,
    val corruptMasterTokenPerformer: AccountsSyncPerformer,
    val dropTokenPerformer: DropTokenPerformer,
    // val removeAccountPerformer: RemoveAccountPerformer, (a legacy handler, which PerformerLambda runs over legacyPerformerContext)
    val dropAllTokensByUidPerformer: DropAllTokensByUidPerformer,
    val removeAllAccountsPerformer: RemoveAllAccountsPerformer,
    val getPersonProfilePerformer: GetPersonProfilePerformer,
    val setCurrentAccountPerformer: SetCurrentAccountPerformer,
    // val getUidByNormalizedLoginPerformer: UidByNormalizedLoginPerformer, (not in this build, see README's "Left out of the build")
    val authorizeByRawJsonPerformer: AuthorizeByLoginPerformer,
    val authorizeByUserCredentialsPerformer: AuthorizeByUserCredentialsPerformer,
    val authorizeByCredentialsPerformer: AuthorizeByCredentialsPerformer,
    val performAuthBySmsPerformer: PerformAuthBySmsPerformer,
    val sendAuthToTrackPerformer: SendAuthToTrackPerformer,
    val getCodeByCookiePerformer: GetCodeByCookiePerformer,
    val authorizeByForwardTrackPerformer: AuthorizeByForwardTrackPerformer,
    val getDeviceCodePerformer: DeviceCodePerformer,
    val authorizeByDeviceCodePerformer: AuthorizeByDeviceCodePerformer,
    val authorizeByCookiePerformer: AuthorizeByCookiePerformer,
    val authorizeByCodePerformer: AuthorizeByCodePerformer,
    val updateAvatarPerformer: UpdateAvatarPerformer,
    val uploadDiaryPerformer: UploadDiaryPerformer,
    val getAccountsListPerformer: GetAccountsPerformer,
    val getAccountByUidPerformer: AccountByUidPerformer,
    val getAccountByNamePerformer: AccountByNamePerformer,
    val getCurrentAccountPerformer: CurrentAccountPerformer,
    val getCurrentUidPerformer: CurrentUidPerformer,
    // val getAccountByMachineReadableLoginPerformer: AccountByMachineReadableLoginPerformer, (not in this build, see README's "Left out of the build")
    // val isMasterTokenValidPerformer: IsMasterTokenValidPerformer, (the legacy handler LegacyIsMasterTokenValid answers the method)
    val acceptDeviceAuthorizationPerformer: AcceptDeviceAuthorizationPerformer,
    val getTokenPerformer: GetClientTokenPerformer,
    val addAccountPerformer: AddAccountPerformer,
    val getChildCodeByUidParentPerformer: GetChildCodeByUidParentPerformer,
    val autoLoginPerformer: AutoLoginPerformer,
    val getLinkageStatePerformer: CheckLinkagePerformer,
    val getTrackPayloadPerformer: GetTrackPayloadPerformer,
    val getQrLinkPerformer: GetQrLinkPerformer,
    // val authByQrLinkPerformer: AuthByQrLinkPerformer, (no method names it; not in this build, see README's "Left out of the build")
    val trackFromMagicPerformer: MagicLinkTrackPerformer,
    val updateAuthCookiePerformer: UpdateAuthCookiePerformer,
    val getAuthCookiePerformer: GetAuthCookiePerformer,
    // val flagCredentialManagerPerformer: FlagCredentialManagerForAutoLoginPerformer, (the legacy handler SetStoredFlagLambda answers the method)
    val getLocationIdPerformer: GetAccountPerformer,
)

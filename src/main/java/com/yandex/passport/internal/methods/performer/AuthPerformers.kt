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
    // val onAccountUpgradeDeclinedPerformer: OnAccountUpgradeDeclinedPerformer, (not in this build, see build-excluded.txt)
    // val logoutPerformer: LogoutPerformer, (not in this build, see build-excluded.txt)
    val syncPerformer: SyncPerformer,
    val corruptMasterTokenPerformer: AccountsSyncPerformer,
    val dropTokenPerformer: DropTokenPerformer,
    // val removeAccountPerformer: RemoveAccountPerformer, (not in this build, see build-excluded.txt)
    val getPersonProfilePerformer: GetPersonProfilePerformer,
    val setCurrentAccountPerformer: SetCurrentAccountPerformer,
    // val getUidByNormalizedLoginPerformer: UidByNormalizedLoginPerformer, (not in this build, see build-excluded.txt)
    val authorizeByRawJsonPerformer: AuthorizeByLoginPerformer,
    val authorizeByUserCredentialsPerformer: AuthorizeByUserCredentialsPerformer,
    val sendAuthToTrackPerformer: SendAuthToTrackPerformer,
    val getCodeByCookiePerformer: GetCodeByCookiePerformer,
    val authorizeByForwardTrackPerformer: AuthorizeByForwardTrackPerformer,
    // val getDeviceCodePerformer: DeviceCodePerformer, (not in this build, see build-excluded.txt)
    val authorizeByDeviceCodePerformer: AuthorizeByDeviceCodePerformer,
    // val authorizeByCookiePerformer: AuthorizeByCookiePerformer, (not in this build, see build-excluded.txt)
    // val authorizeByCodePerformer: AuthorizeByCodePerformer, (not in this build, see build-excluded.txt)
    val updateAvatarPerformer: UpdateAvatarPerformer,
    val uploadDiaryPerformer: UploadDiaryPerformer,
    val getAccountsListPerformer: GetAccountsPerformer,
    val getAccountByUidPerformer: AccountByUidPerformer,
    // val getAccountByNamePerformer: AccountByNamePerformer, (not in this build, see build-excluded.txt)
    val getCurrentAccountPerformer: CurrentAccountPerformer,
    // val getAccountByMachineReadableLoginPerformer: AccountByMachineReadableLoginPerformer, (not in this build, see build-excluded.txt)
    // val isMasterTokenValidPerformer: IsMasterTokenValidPerformer, (not in this build, see build-excluded.txt)
    val acceptDeviceAuthorizationPerformer: AcceptDeviceAuthorizationPerformer,
    val getTokenPerformer: GetClientTokenPerformer,
    val addAccountPerformer: AddAccountPerformer,
    val getChildCodeByUidParentPerformer: GetChildCodeByUidParentPerformer,
    val autoLoginPerformer: AutoLoginPerformer,
    val getLinkageStatePerformer: CheckLinkagePerformer,
    val getTrackPayloadPerformer: GetTrackPayloadPerformer,
    val getQrLinkPerformer: GetQrLinkPerformer,
    // val authByQrLinkPerformer: AuthByQrLinkPerformer, (not in this build, see build-excluded.txt)
    val trackFromMagicPerformer: MagicLinkTrackPerformer,
    val updateAuthCookiePerformer: UpdateAuthCookiePerformer,
    val getAuthCookiePerformer: GetAuthCookiePerformer,
    // val flagCredentialManagerPerformer: FlagCredentialManagerForAutoLoginPerformer, (not in this build, see build-excluded.txt)
    val getLocationIdPerformer: GetAccountPerformer,
)

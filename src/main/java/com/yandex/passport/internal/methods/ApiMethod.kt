/*
 * Defines every call the SDK can make into the passport process as a subtype of ApiMethod,
 * together with the MethodRef table that rebuilds those calls. On the caller's side, a subtype is
 * built from plain values, which its convenience constructor wraps into SerializableMethod
 * arguments. toBundle then lets each argument write itself into a fresh Bundle. On the receiving
 * side, MethodRef.byName finds the entry from the call's name, and create runs its factory, which
 * usually calls the subtype's Bundle constructor to read the same arguments back. Calls without
 * arguments are singleton objects.
 */
package com.yandex.passport.internal.methods

import android.net.Uri
import android.os.Bundle
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.credentials.ClientCredentials
import com.yandex.passport.internal.credentials.Credentials
import com.yandex.passport.internal.entities.AccountRecord
import com.yandex.passport.internal.entities.AliasType
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.entities.PassportFilter
import com.yandex.passport.internal.entities.PersonProfile
import com.yandex.passport.internal.entities.TrackId
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.entities.UserCredentials
import com.yandex.passport.internal.properties.AuthProperties
import com.yandex.passport.internal.properties.AuthProperties2
import com.yandex.passport.internal.properties.AutoLoginProperties
import com.yandex.passport.internal.upgrader.UpgradeResult

/**
 * A call of the SDK's API, made in the application's process and performed in the passport
 * process. [method] names it (the name travels with the call and picks the factory that rebuilds
 * the subtype there); [arguments] are written into the call's Bundle by [toBundle] and read back
 * by each subtype's Bundle constructor.
 */
sealed class ApiMethod(val method: MethodRef) {

    /**
     * Subtypes with arguments override this. For the argument-less objects it stays empty, so
     * toBundle gives an empty Bundle and toString ends in []. Because it is a getter, a new list
     * is built on every read.
     */
    open val arguments: List<Param> get() = emptyList()

    /**
     * This is the MethodRef constant's name, which byName matches exactly on the receiving side.
     * Renaming a constant changes the name that travels, and lookups by the old name then return
     * null.
     */
    val name: String get() = method.name

    /**
     * Builds a new Bundle on each call. Nothing is cached, and the call object itself is never
     * stored in it.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()
        // Arguments are written in list order. How and where each value goes is decided by the
        // argument itself, not here.
        arguments.forEach { it.writeTo(bundle) }
        return bundle
    }

    /**
     * Prints the method name followed directly by the list's text. For example, an argument-less
     * call gives GetCurrentUid[], and a uid call gives Logout followed by the uid argument's own
     * text in brackets.
     */
    override fun toString(): String = method.name + arguments

    /**
     * Every subtype has two mirrored constructors. The plain-value one wraps each value with the
     * same argument object the Bundle one reads with, here UidArgument and
     * TrackIdIntMethod.INSTANCE. Changing one side without the other means the value is read with
     * a different object than the one that wrote it.
     */
    class AcceptAuthInTrackMethod(val uid: SerializableMethod<Uid>, val trackId: SerializableMethod<String?>) : ApiMethod(MethodRef.AcceptAuthInTrack) {
        constructor(uid: Uid, trackId: String?) : this(SerializableMethod(UidArgument, uid), SerializableMethod(TrackIdIntMethod.INSTANCE, trackId))
        /**
         * Reads with the same two argument objects as the constructor above, so a Bundle from
         * toBundle is read back by the objects that wrote it.
         */
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle), SerializableMethod.read(TrackIdIntMethod.INSTANCE, bundle))
        /**
         * The order of this list is the order in which toBundle writes and toString prints the
         * arguments.
         */
        override val arguments: List<Param> get() = listOf(uid, trackId)
    }

    /**
     * Besides the wrapped arguments, this subtype exposes uid, userCode and clientId as plain
     * getters. They unwrap the stored arguments on every read.
     */
    class AcceptDeviceAuthorizationMethod(val uidArgument: SerializableMethod<Uid>, val userCodeArgument: SerializableMethod<String?>, val clientIdArgument: SerializableMethod<String?>) : ApiMethod(MethodRef.AcceptDeviceAuthorization) {
        constructor(uidArgument: Uid, userCodeArgument: String?, clientIdArgument: String?) : this(SerializableMethod(UidArgument, uidArgument), SerializableMethod(UserCodeMethod.INSTANCE, userCodeArgument), SerializableMethod(ClientIdArgument, clientIdArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle), SerializableMethod.read(UserCodeMethod.INSTANCE, bundle), SerializableMethod.read(ClientIdArgument, bundle))
        override val arguments: List<Param> get() = listOf(uidArgument, userCodeArgument, clientIdArgument)
        val uid: Uid get() = uidArgument.value
        val userCode: String? get() = userCodeArgument.value
        val clientId: String? get() = clientIdArgument.value
    }

    /**
     * The master token may be null. The aliases list is wrapped with AliasTypesMethod.INSTANCE and
     * read back as the same List type. The entry in MethodRef is built by AddAccountMethodFactory
     * rather than an inline lambda.
     */
    class AddAccountMethod(val environmentArgument: SerializableMethod<Environment>, val masterTokenArgument: SerializableMethod<String?>, val aliasesArgument: SerializableMethod<List<AliasType>>) : ApiMethod(MethodRef.AddAccount) {
        constructor(environmentArgument: Environment, masterTokenArgument: String?, aliasesArgument: List<AliasType>) : this(SerializableMethod(EnvironmentArgument, environmentArgument), SerializableMethod(MasterTokenMethod.INSTANCE, masterTokenArgument), SerializableMethod(AliasTypesMethod.INSTANCE, aliasesArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(EnvironmentArgument, bundle), SerializableMethod.read(MasterTokenMethod.INSTANCE, bundle), SerializableMethod.read(AliasTypesMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(environmentArgument, masterTokenArgument, aliasesArgument)
        val environment: Environment get() = environmentArgument.value
        val masterTokenValue: String? get() = masterTokenArgument.value
        val aliases: List<AliasType> get() = aliasesArgument.value
    }

    /**
     * The environment goes through EnvironmentArgument, as in every environment-taking call here.
     * The nullable code is wrapped with CodeArgument.
     */
    class AuthorizeByCodeMethod(val environment: SerializableMethod<Environment>, val code: SerializableMethod<String?>) : ApiMethod(MethodRef.AuthorizeByCode) {
        constructor(environment: Environment, code: String?) : this(SerializableMethod(EnvironmentArgument, environment), SerializableMethod(CodeArgument, code))
        constructor(bundle: Bundle) : this(SerializableMethod.read(EnvironmentArgument, bundle), SerializableMethod.read(CodeArgument, bundle))
        override val arguments: List<Param> get() = listOf(environment, code)
    }

    /**
     * Its single Cookie argument is wrapped with CookieArgument, the same argument object
     * GetCodeByCookieMethod uses.
     */
    class AuthorizeByCookieMethod(val cookie: SerializableMethod<Cookie>) : ApiMethod(MethodRef.AuthorizeByCookie) {
        constructor(cookie: Cookie) : this(SerializableMethod(CookieArgument, cookie))
        constructor(bundle: Bundle) : this(SerializableMethod.read(CookieArgument, bundle))
        override val arguments: List<Param> get() = listOf(cookie)
    }

    /**
     * Wrapped with UserCredentialsArgument, the same argument object
     * AuthorizeByUserCredentialsMethod uses. The two calls differ only by their MethodRef, so the
     * travelling name alone decides which factory runs.
     */
    class AuthorizeByCredentialsMethod(val credentials: SerializableMethod<UserCredentials>) : ApiMethod(MethodRef.AuthorizeByCredentials) {
        constructor(credentials: UserCredentials) : this(SerializableMethod(UserCredentialsArgument, credentials))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UserCredentialsArgument, bundle))
        override val arguments: List<Param> get() = listOf(credentials)
    }

    /**
     * The device code is nullable and wrapped with DeviceCodeValueMethod.INSTANCE.
     */
    class AuthorizeByDeviceCodeMethod(val environmentArgument: SerializableMethod<Environment>, val deviceCodeArgument: SerializableMethod<String?>) : ApiMethod(MethodRef.AuthorizeByDeviceCode) {
        constructor(environmentArgument: Environment, deviceCodeArgument: String?) : this(SerializableMethod(EnvironmentArgument, environmentArgument), SerializableMethod(DeviceCodeValueMethod.INSTANCE, deviceCodeArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(EnvironmentArgument, bundle), SerializableMethod.read(DeviceCodeValueMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(environmentArgument, deviceCodeArgument)
    }

    /**
     * The external token is wrapped with OauthTokenMethod.INSTANCE, the same argument object
     * GetTurboAppUserInfoMethod uses for its OAuth token.
     */
    class AuthorizeByExternalTokenMethod(val environment: SerializableMethod<Environment>, val externalToken: SerializableMethod<String?>) : ApiMethod(MethodRef.AuthorizeByExternalToken) {
        constructor(environment: Environment, externalToken: String?) : this(SerializableMethod(EnvironmentArgument, environment), SerializableMethod(OauthTokenMethod.INSTANCE, externalToken))
        constructor(bundle: Bundle) : this(SerializableMethod.read(EnvironmentArgument, bundle), SerializableMethod.read(OauthTokenMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(environment, externalToken)
    }

    /**
     * The raw JSON is a nullable String for the given uid, wrapped with RawJsonArgument.
     */
    class AuthorizeByRawJsonMethod(val uid: SerializableMethod<Uid>, val rawJson: SerializableMethod<String?>) : ApiMethod(MethodRef.AuthorizeByRawJson) {
        constructor(uid: Uid, rawJson: String?) : this(SerializableMethod(UidArgument, uid), SerializableMethod(RawJsonArgument, rawJson))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle), SerializableMethod.read(RawJsonArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid, rawJson)
    }

    /**
     * This is the only call whose track id is a TrackId rather than a nullable String. It is
     * therefore wrapped with TrackIdMethod.INSTANCE, while the String track ids elsewhere use
     * TrackIdIntMethod.INSTANCE.
     */
    class AuthorizeByTrackIdMethod(val trackIdArgument: SerializableMethod<TrackId>) : ApiMethod(MethodRef.AuthorizeByTrackId) {
        constructor(trackIdArgument: TrackId) : this(SerializableMethod(TrackIdMethod.INSTANCE, trackIdArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(TrackIdMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(trackIdArgument)
    }

    /**
     * Rebuilt in MethodRef by AuthorizeByUserCredentialsMethodFactory rather than an inline
     * lambda.
     */
    class AuthorizeByUserCredentialsMethod(val credentials: SerializableMethod<UserCredentials>) : ApiMethod(MethodRef.AuthorizeByUserCredentials) {
        constructor(credentials: UserCredentials) : this(SerializableMethod(UserCredentialsArgument, credentials))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UserCredentialsArgument, bundle))
        override val arguments: List<Param> get() = listOf(credentials)
    }

    /**
     * The Uri is non-null here and is wrapped with UriMethod.INSTANCE, as in UpdateAvatarMethod.
     */
    class CheckUriMethod(val uid: SerializableMethod<Uid>, val uri: SerializableMethod<Uri>) : ApiMethod(MethodRef.CheckUri) {
        constructor(uid: Uid, uri: Uri) : this(SerializableMethod(UidArgument, uid), SerializableMethod(UriMethod.INSTANCE, uri))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle), SerializableMethod.read(UriMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(uid, uri)
    }

    /**
     * One of many calls whose only argument is a uid wrapped with UidArgument. Such calls differ
     * only by MethodRef, so the name alone tells the receiving side which action to run. This
     * entry is rebuilt by CorruptMasterTokenMethodFactory.
     */
    class CorruptMasterTokenMethod(val uid: SerializableMethod<Uid>) : ApiMethod(MethodRef.CorruptMasterToken) {
        constructor(uid: Uid) : this(SerializableMethod(UidArgument, uid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid)
    }

    /**
     * Rebuilt in MethodRef by DowngradeAccountMethodFactory rather than an inline lambda.
     */
    class DowngradeAccountMethod(val uid: SerializableMethod<Uid>) : ApiMethod(MethodRef.DowngradeAccount) {
        constructor(uid: Uid) : this(SerializableMethod(UidArgument, uid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid)
    }

    class DropAllTokensByUidMethod(val uid: SerializableMethod<Uid>) : ApiMethod(MethodRef.DropAllTokensByUid) {
        constructor(uid: Uid) : this(SerializableMethod(UidArgument, uid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid)
    }

    /**
     * Its single argument is a whole AccountRecord, wrapped with ClientTokenRecordArgument.
     */
    class DropTokenMethod(val clientRecord: SerializableMethod<AccountRecord>) : ApiMethod(MethodRef.DropToken) {
        constructor(clientRecord: AccountRecord) : this(SerializableMethod(ClientTokenRecordArgument, clientRecord))
        constructor(bundle: Bundle) : this(SerializableMethod.read(ClientTokenRecordArgument, bundle))
        override val arguments: List<Param> get() = listOf(clientRecord)
    }

    /**
     * The machine-readable login may be null and is wrapped with
     * MachineReadableLoginMethod.INSTANCE.
     */
    class GetAccountByMachineReadableLoginMethod(val machineReadableLogin: SerializableMethod<String?>) : ApiMethod(MethodRef.GetAccountByMachineReadableLogin) {
        constructor(machineReadableLogin: String?) : this(SerializableMethod(MachineReadableLoginMethod.INSTANCE, machineReadableLogin))
        constructor(bundle: Bundle) : this(SerializableMethod.read(MachineReadableLoginMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(machineReadableLogin)
    }

    /**
     * The nullable account name is the only argument, wrapped with AccountNameMethod.INSTANCE.
     */
    class GetAccountByNameMethod(val accountName: SerializableMethod<String?>) : ApiMethod(MethodRef.GetAccountByName) {
        constructor(accountName: String?) : this(SerializableMethod(AccountNameMethod.INSTANCE, accountName))
        constructor(bundle: Bundle) : this(SerializableMethod.read(AccountNameMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(accountName)
    }

    class GetAccountByUidMethod(val uid: SerializableMethod<Uid>) : ApiMethod(MethodRef.GetAccountByUid) {
        constructor(uid: Uid) : this(SerializableMethod(UidArgument, uid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid)
    }

    class GetAccountManagementUrlMethod(val uid: SerializableMethod<Uid>) : ApiMethod(MethodRef.GetAccountManagementUrl) {
        constructor(uid: Uid) : this(SerializableMethod(UidArgument, uid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid)
    }

    /**
     * The argument order is mode first, then uid, in both constructors and in arguments. The mode
     * is an UpgradeResult wrapped with UpgradeModeArgument.
     */
    class GetAccountUpgradeStatusMethod(val mode: SerializableMethod<UpgradeResult>, val uid: SerializableMethod<Uid>) : ApiMethod(MethodRef.GetAccountUpgradeStatus) {
        constructor(mode: UpgradeResult, uid: Uid) : this(SerializableMethod(UpgradeModeArgument, mode), SerializableMethod(UidArgument, uid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UpgradeModeArgument, bundle), SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(mode, uid)
    }

    /**
     * The filter is a PassportFilter wrapped with PassportFilterMethod.INSTANCE. The MethodRef
     * entry is built by GetAccountsListMethodFactory.
     */
    class GetAccountsListMethod(val filter: SerializableMethod<PassportFilter>) : ApiMethod(MethodRef.GetAccountsList) {
        constructor(filter: PassportFilter) : this(SerializableMethod(PassportFilterMethod.INSTANCE, filter))
        constructor(bundle: Bundle) : this(SerializableMethod.read(PassportFilterMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(filter)
    }

    class GetAnonymizedUserInfoMethod(val uid: SerializableMethod<Uid>) : ApiMethod(MethodRef.GetAnonymizedUserInfo) {
        constructor(uid: Uid) : this(SerializableMethod(UidArgument, uid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid)
    }

    class GetAuthCookieMethod(val uid: SerializableMethod<Uid>) : ApiMethod(MethodRef.GetAuthCookie) {
        constructor(uid: Uid) : this(SerializableMethod(UidArgument, uid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid)
    }

    /**
     * Takes the whole AuthProperties object as one argument, wrapped with AuthPropertiesArgument.
     */
    class GetAuthorizationUrlMethod(val properties: SerializableMethod<AuthProperties>) : ApiMethod(MethodRef.GetAuthorizationUrl) {
        constructor(properties: AuthProperties) : this(SerializableMethod(AuthPropertiesArgument, properties))
        constructor(bundle: Bundle) : this(SerializableMethod.read(AuthPropertiesArgument, bundle))
        override val arguments: List<Param> get() = listOf(properties)
    }

    /**
     * The parent and child uids use distinct argument objects, ParentUidArgument and
     * ChildUidArgument, and each is read back with the object it was written with. The consumer
     * client id may be null.
     */
    class GetChildCodeByUidParentMethod(val parentUid: SerializableMethod<Uid>, val childUid: SerializableMethod<Uid>, val consumerCid: SerializableMethod<String?>) : ApiMethod(MethodRef.GetChildCodeByUidParent) {
        constructor(parentUid: Uid, childUid: Uid, consumerCid: String?) : this(SerializableMethod(ParentUidArgument, parentUid), SerializableMethod(ChildUidArgument, childUid), SerializableMethod(ConsumerCidArgument, consumerCid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(ParentUidArgument, bundle), SerializableMethod.read(ChildUidArgument, bundle), SerializableMethod.read(ConsumerCidArgument, bundle))
        override val arguments: List<Param> get() = listOf(parentUid, childUid, consumerCid)
    }

    /**
     * Besides the wrapped argument, params offers a plain Cookie inside a Params object that is
     * newly built on every read.
     */
    class GetCodeByCookieMethod(val cookieArgument: SerializableMethod<Cookie>) : ApiMethod(MethodRef.GetCodeByCookie) {
        constructor(cookieArgument: Cookie) : this(SerializableMethod(CookieArgument, cookieArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(CookieArgument, bundle))
        override val arguments: List<Param> get() = listOf(cookieArgument)
        val params: Params get() = Params(cookieArgument.value)
        class Params(val cookie: Cookie)
    }

    /**
     * The credentials are a non-null Credentials wrapped with
     * ClientCredentialProviderMethod.INSTANCE. params pairs them with the uid in a new Params on
     * every read.
     */
    class GetCodeByUidMethod(val uidArgument: SerializableMethod<Uid>, val credentialsArgument: SerializableMethod<Credentials>) : ApiMethod(MethodRef.GetCodeByUid) {
        constructor(uidArgument: Uid, credentialsArgument: Credentials) : this(SerializableMethod(UidArgument, uidArgument), SerializableMethod(ClientCredentialProviderMethod.INSTANCE, credentialsArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle), SerializableMethod.read(ClientCredentialProviderMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(uidArgument, credentialsArgument)
        val params: Params get() = Params(uidArgument.value, credentialsArgument.value)
        class Params(val uid: Uid, val credentials: Credentials)
    }

    /**
     * Takes the environment, a nullable device name and the clientBound flag. They are wrapped
     * with EnvironmentArgument, DeviceNameKey.INSTANCE and ClientBoundMethod.INSTANCE
     * respectively.
     */
    class GetDeviceCodeMethod(val environment: SerializableMethod<Environment>, val deviceName: SerializableMethod<String?>, val clientBound: SerializableMethod<Boolean>) : ApiMethod(MethodRef.GetDeviceCode) {
        constructor(environment: Environment, deviceName: String?, clientBound: Boolean) : this(SerializableMethod(EnvironmentArgument, environment), SerializableMethod(DeviceNameKey.INSTANCE, deviceName), SerializableMethod(ClientBoundMethod.INSTANCE, clientBound))
        constructor(bundle: Bundle) : this(SerializableMethod.read(EnvironmentArgument, bundle), SerializableMethod.read(DeviceNameKey.INSTANCE, bundle), SerializableMethod.read(ClientBoundMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(environment, deviceName, clientBound)
    }

    /**
     * Rebuilt by GetLinkageCandidateMethodFactory. params gives the plain uid in a new Params on
     * every read.
     */
    class GetLinkageCandidateMethod(val uidArgument: SerializableMethod<Uid>) : ApiMethod(MethodRef.GetLinkageCandidate) {
        constructor(uidArgument: Uid) : this(SerializableMethod(UidArgument, uidArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uidArgument)
        val params: Params get() = Params(uidArgument.value)
        class Params(val uid: Uid)
    }

    /**
     * The second uid is wrapped with OtherUidArgument rather than UidArgument, so each uid is read
     * back with its own argument object.
     */
    class GetLinkageStateMethod(val uidArgument: SerializableMethod<Uid>, val otherUidArgument: SerializableMethod<Uid>) : ApiMethod(MethodRef.GetLinkageState) {
        constructor(uidArgument: Uid, otherUidArgument: Uid) : this(SerializableMethod(UidArgument, uidArgument), SerializableMethod(OtherUidArgument, otherUidArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle), SerializableMethod.read(OtherUidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uidArgument, otherUidArgument)
    }

    class GetLocationIdMethod(val uidArgument: SerializableMethod<Uid>) : ApiMethod(MethodRef.GetLocationId) {
        constructor(uidArgument: Uid) : this(SerializableMethod(UidArgument, uidArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uidArgument)
    }

    /**
     * The withAvatarUrl flag is a Boolean wrapped with WithAvatarUrlArgument.
     */
    class GetPersonProfileMethod(val uidArgument: SerializableMethod<Uid>, val withAvatarUrlArgument: SerializableMethod<Boolean>) : ApiMethod(MethodRef.GetPersonProfile) {
        constructor(uidArgument: Uid, withAvatarUrlArgument: Boolean) : this(SerializableMethod(UidArgument, uidArgument), SerializableMethod(WithAvatarUrlArgument, withAvatarUrlArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle), SerializableMethod.read(WithAvatarUrlArgument, bundle))
        override val arguments: List<Param> get() = listOf(uidArgument, withAvatarUrlArgument)
    }

    class GetQrLinkMethod(val environmentArgument: SerializableMethod<Environment>) : ApiMethod(MethodRef.GetQrLink) {
        constructor(environmentArgument: Environment) : this(SerializableMethod(EnvironmentArgument, environmentArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(EnvironmentArgument, bundle))
        override val arguments: List<Param> get() = listOf(environmentArgument)
        /**
         * params wraps the plain environment in a new Params on every read.
         */
        val params: Params get() = Params(environmentArgument.value)
        class Params(val environment: Environment)
    }

    /**
     * Client credentials are optional here (ClientCredentials?), unlike the non-null Credentials
     * of GetCodeByUidMethod. The uid and clientCredentials getters unwrap the stored arguments.
     */
    class GetTokenMethod(val uidArgument: SerializableMethod<Uid>, val clientCredentialsArgument: SerializableMethod<ClientCredentials?>) : ApiMethod(MethodRef.GetToken) {
        constructor(uidArgument: Uid, clientCredentialsArgument: ClientCredentials?) : this(SerializableMethod(UidArgument, uidArgument), SerializableMethod(ClientCredentialsArgument, clientCredentialsArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle), SerializableMethod.read(ClientCredentialsArgument, bundle))
        override val arguments: List<Param> get() = listOf(uidArgument, clientCredentialsArgument)
        val uid: Uid get() = uidArgument.value
        val clientCredentials: ClientCredentials? get() = clientCredentialsArgument.value
    }

    /**
     * Has the same environment-plus-nullable-track-id shape as PerformAuthBySmsMethod, and both
     * use TrackIdIntMethod.INSTANCE. Only the MethodRef tells them apart.
     */
    class GetTrackFromMagicMethod(val environment: SerializableMethod<Environment>, val trackId: SerializableMethod<String?>) : ApiMethod(MethodRef.GetTrackFromMagic) {
        constructor(environment: Environment, trackId: String?) : this(SerializableMethod(EnvironmentArgument, environment), SerializableMethod(TrackIdIntMethod.INSTANCE, trackId))
        constructor(bundle: Bundle) : this(SerializableMethod.read(EnvironmentArgument, bundle), SerializableMethod.read(TrackIdIntMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(environment, trackId)
    }

    /**
     * The uid and trackId getters unwrap the stored arguments on every read. The track id may be
     * null.
     */
    class GetTrackPayloadMethod(val uidArgument: SerializableMethod<Uid>, val trackIdArgument: SerializableMethod<String?>) : ApiMethod(MethodRef.GetTrackPayload) {
        constructor(uidArgument: Uid, trackIdArgument: String?) : this(SerializableMethod(UidArgument, uidArgument), SerializableMethod(TrackIdIntMethod.INSTANCE, trackIdArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle), SerializableMethod.read(TrackIdIntMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(uidArgument, trackIdArgument)
        val uid: Uid get() = uidArgument.value
        val trackId: String? get() = trackIdArgument.value
    }

    /**
     * Takes three arguments: the environment, a nullable OAuth token and the turbo app's
     * AuthProperties2. The last is wrapped with TurboAppAuthPropertiesMethod.INSTANCE.
     */
    class GetTurboAppUserInfoMethod(val environment: SerializableMethod<Environment>, val oauthToken: SerializableMethod<String?>, val properties: SerializableMethod<AuthProperties2>) : ApiMethod(MethodRef.GetTurboAppUserInfo) {
        constructor(environment: Environment, oauthToken: String?, properties: AuthProperties2) : this(SerializableMethod(EnvironmentArgument, environment), SerializableMethod(OauthTokenMethod.INSTANCE, oauthToken), SerializableMethod(TurboAppAuthPropertiesMethod.INSTANCE, properties))
        constructor(bundle: Bundle) : this(SerializableMethod.read(EnvironmentArgument, bundle), SerializableMethod.read(OauthTokenMethod.INSTANCE, bundle), SerializableMethod.read(TurboAppAuthPropertiesMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(environment, oauthToken, properties)
    }

    /**
     * The nullable normalized login is wrapped with NormalizedLoginArgument.
     */
    class GetUidByNormalizedLoginMethod(val normalizedLogin: SerializableMethod<String?>) : ApiMethod(MethodRef.GetUidByNormalizedLogin) {
        constructor(normalizedLogin: String?) : this(SerializableMethod(NormalizedLoginArgument, normalizedLogin))
        constructor(bundle: Bundle) : this(SerializableMethod.read(NormalizedLoginArgument, bundle))
        override val arguments: List<Param> get() = listOf(normalizedLogin)
    }

    /**
     * Rebuilt in MethodRef by IsAutoLoginDisabledMethodFactory.
     */
    class IsAutoLoginDisabledMethod(val uid: SerializableMethod<Uid>) : ApiMethod(MethodRef.IsAutoLoginDisabled) {
        constructor(uid: Uid) : this(SerializableMethod(UidArgument, uid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid)
    }

    class IsMasterTokenValidMethod(val uid: SerializableMethod<Uid>) : ApiMethod(MethodRef.IsMasterTokenValid) {
        constructor(uid: Uid) : this(SerializableMethod(UidArgument, uid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid)
    }

    class LogoutFromAccountMethod(val uid: SerializableMethod<Uid>) : ApiMethod(MethodRef.LogoutFromAccount) {
        constructor(uid: Uid) : this(SerializableMethod(UidArgument, uid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid)
    }

    /**
     * Rebuilt by LogoutMethodFactory. LogoutFromAccountMethod above takes the same single uid
     * argument but uses an inline lambda.
     */
    class LogoutMethod(val uid: SerializableMethod<Uid>) : ApiMethod(MethodRef.Logout) {
        constructor(uid: Uid) : this(SerializableMethod(UidArgument, uid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid)
    }

    class OnAccountUpgradeDeclinedMethod(val uid: SerializableMethod<Uid>) : ApiMethod(MethodRef.OnAccountUpgradeDeclined) {
        constructor(uid: Uid) : this(SerializableMethod(UidArgument, uid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid)
    }

    /**
     * The property named bundle is the push payload argument (PushDataArgument), not the Bundle
     * the call is written to. The one-parameter constructor is the Bundle constructor, and it
     * reads both the push id and the payload from that Bundle.
     */
    class OnPushMessageReceivedMethod(val pushId: SerializableMethod<String?>, val bundle: SerializableMethod<Bundle>) : ApiMethod(MethodRef.OnPushMessageReceived) {
        constructor(pushId: String?, bundle: Bundle) : this(SerializableMethod(PushIdArgument, pushId), SerializableMethod(PushDataArgument, bundle))
        constructor(bundle: Bundle) : this(SerializableMethod.read(PushIdArgument, bundle), SerializableMethod.read(PushDataArgument, bundle))
        override val arguments: List<Param> get() = listOf(pushId, bundle)
    }

    /**
     * There is no plain-value constructor. This call is built either from an already wrapped
     * ExperimentsArgument value or from the call's Bundle.
     */
    class OverrideExperimentsMethod(val experiments: SerializableMethod<Bundle>) : ApiMethod(MethodRef.OverrideExperiments) {
        constructor(bundle: Bundle) : this(SerializableMethod.read(ExperimentsArgument, bundle))
        override val arguments: List<Param> get() = listOf(experiments)
    }

    class PerformAuthBySmsMethod(val environment: SerializableMethod<Environment>, val trackId: SerializableMethod<String?>) : ApiMethod(MethodRef.PerformAuthBySms) {
        constructor(environment: Environment, trackId: String?) : this(SerializableMethod(EnvironmentArgument, environment), SerializableMethod(TrackIdIntMethod.INSTANCE, trackId))
        constructor(bundle: Bundle) : this(SerializableMethod.read(EnvironmentArgument, bundle), SerializableMethod.read(TrackIdIntMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(environment, trackId)
    }

    /**
     * The two uids travel together as one Pair argument wrapped with UidPairArgument.
     * PerformLinkageForceMethod and PerformLinkageMethod below have the same shape and differ only
     * by MethodRef.
     */
    class PerformLinkageDenyMethod(val uidsArgument: SerializableMethod<Pair<Uid, Uid>>) : ApiMethod(MethodRef.PerformLinkageDeny) {
        constructor(uidsArgument: Pair<Uid, Uid>) : this(SerializableMethod(UidPairArgument, uidsArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidPairArgument, bundle))
        override val arguments: List<Param> get() = listOf(uidsArgument)
    }

    /**
     * Rebuilt by PerformLinkageForceMethodFactory, while the other two linkage calls use inline
     * lambdas.
     */
    class PerformLinkageForceMethod(val uidsArgument: SerializableMethod<Pair<Uid, Uid>>) : ApiMethod(MethodRef.PerformLinkageForce) {
        constructor(uidsArgument: Pair<Uid, Uid>) : this(SerializableMethod(UidPairArgument, uidsArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidPairArgument, bundle))
        override val arguments: List<Param> get() = listOf(uidsArgument)
    }

    class PerformLinkageMethod(val uidsArgument: SerializableMethod<Pair<Uid, Uid>>) : ApiMethod(MethodRef.PerformLinkage) {
        constructor(uidsArgument: Pair<Uid, Uid>) : this(SerializableMethod(UidPairArgument, uidsArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidPairArgument, bundle))
        override val arguments: List<Param> get() = listOf(uidsArgument)
    }

    /**
     * Rebuilt in MethodRef by RemoveAccountMethodFactory.
     */
    class RemoveAccountMethod(val uid: SerializableMethod<Uid>) : ApiMethod(MethodRef.RemoveAccount) {
        constructor(uid: Uid) : this(SerializableMethod(UidArgument, uid))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid)
    }

    /**
     * Rebuilt in MethodRef by RemoveLegacyExtraDataUidMethodFactory.
     */
    class RemoveLegacyExtraDataUidMethod(val uidArgument: SerializableMethod<Uid>) : ApiMethod(MethodRef.RemoveLegacyExtraDataUid) {
        constructor(uidArgument: Uid) : this(SerializableMethod(UidArgument, uidArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uidArgument)
    }

    /**
     * Takes four arguments: the uid, a nullable track id, the registration flag and a nullable
     * return path, each with its own argument object.
     */
    class SendAuthToTrackMethod(val uidArgument: SerializableMethod<Uid>, val trackIdArgument: SerializableMethod<String?>, val isRegistrationArgument: SerializableMethod<Boolean>, val retPathArgument: SerializableMethod<String?>) : ApiMethod(MethodRef.SendAuthToTrack) {
        constructor(uidArgument: Uid, trackIdArgument: String?, isRegistrationArgument: Boolean, retPathArgument: String?) : this(SerializableMethod(UidArgument, uidArgument), SerializableMethod(TrackIdIntMethod.INSTANCE, trackIdArgument), SerializableMethod(IsRegistrationArgument, isRegistrationArgument), SerializableMethod(RetPathArgument, retPathArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle), SerializableMethod.read(TrackIdIntMethod.INSTANCE, bundle), SerializableMethod.read(IsRegistrationArgument, bundle), SerializableMethod.read(RetPathArgument, bundle))
        override val arguments: List<Param> get() = listOf(uidArgument, trackIdArgument, isRegistrationArgument, retPathArgument)
    }

    /**
     * The flag is wrapped with DisabledArgument, the same argument object
     * SetAutoLoginFromSmartlockDisabledMethod uses for its value. The MethodRef entry is built by
     * SetAutoLoginDisabledMethodFactory.
     */
    class SetAutoLoginDisabledMethod(val uid: SerializableMethod<Uid>, val disabled: SerializableMethod<Boolean>) : ApiMethod(MethodRef.SetAutoLoginDisabled) {
        constructor(uid: Uid, disabled: Boolean) : this(SerializableMethod(UidArgument, uid), SerializableMethod(DisabledArgument, disabled))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle), SerializableMethod.read(DisabledArgument, bundle))
        override val arguments: List<Param> get() = listOf(uid, disabled)
    }

    /**
     * Its Boolean is wrapped with FlagCredentialManagerMethod.INSTANCE, not with DisabledArgument
     * as in the Smartlock variant below.
     */
    class SetAutoLoginFromCredentialManagerDisabledMethod(val value: SerializableMethod<Boolean>) : ApiMethod(MethodRef.SetAutoLoginFromCredentialManagerDisabled) {
        constructor(value: Boolean) : this(SerializableMethod(FlagCredentialManagerMethod.INSTANCE, value))
        constructor(bundle: Bundle) : this(SerializableMethod.read(FlagCredentialManagerMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(value)
    }

    class SetAutoLoginFromSmartlockDisabledMethod(val value: SerializableMethod<Boolean>) : ApiMethod(MethodRef.SetAutoLoginFromSmartlockDisabled) {
        constructor(value: Boolean) : this(SerializableMethod(DisabledArgument, value))
        constructor(bundle: Bundle) : this(SerializableMethod.read(DisabledArgument, bundle))
        override val arguments: List<Param> get() = listOf(value)
    }

    class SetCurrentAccountMethod(val uidArgument: SerializableMethod<Uid>) : ApiMethod(MethodRef.SetCurrentAccount) {
        constructor(uidArgument: Uid) : this(SerializableMethod(UidArgument, uidArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uidArgument)
    }

    /**
     * The uid list is wrapped with UidsListMethod.INSTANCE, as in StashValueBatchMethod.
     */
    class SetUidsForPushSubscriptionMethod(val uids: SerializableMethod<List<Uid>>) : ApiMethod(MethodRef.SetUidsForPushSubscription) {
        constructor(uids: List<Uid>) : this(SerializableMethod(UidsListMethod.INSTANCE, uids))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidsListMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(uids)
    }

    /**
     * Sends one key and one value, both nullable, for a whole list of uids. StashValueMethod below
     * is the single-uid form and uses the same key and value argument objects.
     */
    class StashValueBatchMethod(val uids: SerializableMethod<List<Uid>>, val key: SerializableMethod<String?>, val value: SerializableMethod<String?>) : ApiMethod(MethodRef.StashValueBatch) {
        constructor(uids: List<Uid>, key: String?, value: String?) : this(SerializableMethod(UidsListMethod.INSTANCE, uids), SerializableMethod(StashCellMethod.INSTANCE, key), SerializableMethod(StashValueKey.INSTANCE, value))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidsListMethod.INSTANCE, bundle), SerializableMethod.read(StashCellMethod.INSTANCE, bundle), SerializableMethod.read(StashValueKey.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(uids, key, value)
    }

    class StashValueMethod(val uid: SerializableMethod<Uid>, val key: SerializableMethod<String?>, val value: SerializableMethod<String?>) : ApiMethod(MethodRef.StashValue) {
        constructor(uid: Uid, key: String?, value: String?) : this(SerializableMethod(UidArgument, uid), SerializableMethod(StashCellMethod.INSTANCE, key), SerializableMethod(StashValueKey.INSTANCE, value))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle), SerializableMethod.read(StashCellMethod.INSTANCE, bundle), SerializableMethod.read(StashValueKey.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(uid, key, value)
    }

    /**
     * Takes the whole AutoLoginProperties object as one argument, wrapped with
     * AutoLoginPropertiesArgument.
     */
    class TryAutoLoginMethod(val properties: SerializableMethod<AutoLoginProperties>) : ApiMethod(MethodRef.TryAutoLogin) {
        constructor(properties: AutoLoginProperties) : this(SerializableMethod(AutoLoginPropertiesArgument, properties))
        constructor(bundle: Bundle) : this(SerializableMethod.read(AutoLoginPropertiesArgument, bundle))
        override val arguments: List<Param> get() = listOf(properties)
    }

    class UpdateAuthCookieMethod(val uidArgument: SerializableMethod<Uid>) : ApiMethod(MethodRef.UpdateAuthCookie) {
        constructor(uidArgument: Uid) : this(SerializableMethod(UidArgument, uidArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle))
        override val arguments: List<Param> get() = listOf(uidArgument)
        /**
         * params gives the plain uid in a new Params on every read.
         */
        val params: Params get() = Params(uidArgument.value)
        class Params(val uid: Uid)
    }

    /**
     * The uid and uri getters unwrap both arguments, while params carries only the uid.
     */
    class UpdateAvatarMethod(val uidArgument: SerializableMethod<Uid>, val uriArgument: SerializableMethod<Uri>) : ApiMethod(MethodRef.UpdateAvatar) {
        constructor(uidArgument: Uid, uriArgument: Uri) : this(SerializableMethod(UidArgument, uidArgument), SerializableMethod(UriMethod.INSTANCE, uriArgument))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle), SerializableMethod.read(UriMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(uidArgument, uriArgument)
        val uid: Uid get() = uidArgument.value
        val uri: Uri get() = uriArgument.value
        val params: Params get() = Params(uidArgument.value)
        class Params(val uid: Uid)
    }

    /**
     * The profile is a whole PersonProfile, wrapped with PersonProfileMethod.INSTANCE.
     */
    class UpdatePersonProfileMethod(val uid: SerializableMethod<Uid>, val profile: SerializableMethod<PersonProfile>) : ApiMethod(MethodRef.UpdatePersonProfile) {
        constructor(uid: Uid, profile: PersonProfile) : this(SerializableMethod(UidArgument, uid), SerializableMethod(PersonProfileMethod.INSTANCE, profile))
        constructor(bundle: Bundle) : this(SerializableMethod.read(UidArgument, bundle), SerializableMethod.read(PersonProfileMethod.INSTANCE, bundle))
        override val arguments: List<Param> get() = listOf(uid, profile)
    }

    /**
     * Argument-less calls are objects. Each has a single instance and an empty arguments list, and
     * its MethodRef factory ignores the Bundle it gets.
     */
    object GetCurrentAccountMethod : ApiMethod(MethodRef.GetCurrentAccount)

    object GetCurrentUidMethod : ApiMethod(MethodRef.GetCurrentUid)

    /**
     * Its MethodRef entry uses NoOpResultFunction as the factory instead of returning this object.
     */
    object GetDebugJsonMethod : ApiMethod(MethodRef.GetDebugJson)

    object IsAutoLoginFromSmartlockDisabledMethod : ApiMethod(MethodRef.IsAutoLoginFromSmartlockDisabled)

    object IsCredentialsManagerEnabledMethod : ApiMethod(MethodRef.IsCredentialsManagerEnabled)

    /**
     * Its MethodRef entry uses EmptyResultFunction as the factory instead of returning this
     * object.
     */
    object OnInstanceIdTokenRefreshMethod : ApiMethod(MethodRef.OnInstanceIdTokenRefresh)

    object PerformSyncMethod : ApiMethod(MethodRef.PerformSync)

    object RemoveAllAccountsMethod : ApiMethod(MethodRef.RemoveAllAccounts)

    object UploadDiaryMethod : ApiMethod(MethodRef.UploadDiary)

    object UploadLogsMethod : ApiMethod(MethodRef.UploadLogs)

}

/**
 * The methods by name, each with the factory that rebuilds its call from the Bundle in the
 * passport process.
 */
enum class MethodRef(private val factory: (Bundle) -> ApiMethod) {
    /**
     * Most entries pass the Bundle straight to the subtype's Bundle constructor. Each constant
     * must be the one its subtype hands to ApiMethod, because that constant's name is what travels
     * and what byName looks up.
     */
    AcceptAuthInTrack({ ApiMethod.AcceptAuthInTrackMethod(it) }),
    AcceptDeviceAuthorization({ ApiMethod.AcceptDeviceAuthorizationMethod(it) }),
    /**
     * Some entries hold a named factory value such as AddAccountMethodFactory instead of a lambda.
     * create calls whatever the entry holds.
     */
    AddAccount(AddAccountMethodFactory),
    AuthorizeByCode({ ApiMethod.AuthorizeByCodeMethod(it) }),
    AuthorizeByCookie({ ApiMethod.AuthorizeByCookieMethod(it) }),
    AuthorizeByCredentials({ ApiMethod.AuthorizeByCredentialsMethod(it) }),
    AuthorizeByDeviceCode({ ApiMethod.AuthorizeByDeviceCodeMethod(it) }),
    AuthorizeByExternalToken({ ApiMethod.AuthorizeByExternalTokenMethod(it) }),
    AuthorizeByRawJson({ ApiMethod.AuthorizeByRawJsonMethod(it) }),
    AuthorizeByTrackId({ ApiMethod.AuthorizeByTrackIdMethod(it) }),
    AuthorizeByUserCredentials(AuthorizeByUserCredentialsMethodFactory),
    CheckUri({ ApiMethod.CheckUriMethod(it) }),
    CorruptMasterToken(CorruptMasterTokenMethodFactory),
    DowngradeAccount(DowngradeAccountMethodFactory),
    DropAllTokensByUid({ ApiMethod.DropAllTokensByUidMethod(it) }),
    DropToken({ ApiMethod.DropTokenMethod(it) }),
    GetAccountByMachineReadableLogin({ ApiMethod.GetAccountByMachineReadableLoginMethod(it) }),
    GetAccountByName({ ApiMethod.GetAccountByNameMethod(it) }),
    GetAccountByUid({ ApiMethod.GetAccountByUidMethod(it) }),
    GetAccountManagementUrl({ ApiMethod.GetAccountManagementUrlMethod(it) }),
    GetAccountUpgradeStatus({ ApiMethod.GetAccountUpgradeStatusMethod(it) }),
    GetAccountsList(GetAccountsListMethodFactory),
    GetAnonymizedUserInfo({ ApiMethod.GetAnonymizedUserInfoMethod(it) }),
    GetAuthCookie({ ApiMethod.GetAuthCookieMethod(it) }),
    GetAuthorizationUrl({ ApiMethod.GetAuthorizationUrlMethod(it) }),
    GetChildCodeByUidParent({ ApiMethod.GetChildCodeByUidParentMethod(it) }),
    GetCodeByCookie({ ApiMethod.GetCodeByCookieMethod(it) }),
    GetCodeByUid({ ApiMethod.GetCodeByUidMethod(it) }),
    GetDeviceCode({ ApiMethod.GetDeviceCodeMethod(it) }),
    GetLinkageCandidate(GetLinkageCandidateMethodFactory),
    GetLinkageState({ ApiMethod.GetLinkageStateMethod(it) }),
    GetLocationId({ ApiMethod.GetLocationIdMethod(it) }),
    GetPersonProfile({ ApiMethod.GetPersonProfileMethod(it) }),
    GetQrLink({ ApiMethod.GetQrLinkMethod(it) }),
    GetToken({ ApiMethod.GetTokenMethod(it) }),
    GetTrackFromMagic({ ApiMethod.GetTrackFromMagicMethod(it) }),
    GetTrackPayload({ ApiMethod.GetTrackPayloadMethod(it) }),
    GetTurboAppUserInfo({ ApiMethod.GetTurboAppUserInfoMethod(it) }),
    GetUidByNormalizedLogin({ ApiMethod.GetUidByNormalizedLoginMethod(it) }),
    IsAutoLoginDisabled(IsAutoLoginDisabledMethodFactory),
    IsMasterTokenValid({ ApiMethod.IsMasterTokenValidMethod(it) }),
    LogoutFromAccount({ ApiMethod.LogoutFromAccountMethod(it) }),
    Logout(LogoutMethodFactory),
    OnAccountUpgradeDeclined({ ApiMethod.OnAccountUpgradeDeclinedMethod(it) }),
    OnPushMessageReceived(OnPushMessageReceivedMethodFactory),
    OverrideExperiments({ ApiMethod.OverrideExperimentsMethod(it) }),
    PerformAuthBySms({ ApiMethod.PerformAuthBySmsMethod(it) }),
    PerformLinkageDeny({ ApiMethod.PerformLinkageDenyMethod(it) }),
    PerformLinkageForce(PerformLinkageForceMethodFactory),
    PerformLinkage({ ApiMethod.PerformLinkageMethod(it) }),
    RemoveAccount(RemoveAccountMethodFactory),
    RemoveLegacyExtraDataUid(RemoveLegacyExtraDataUidMethodFactory),
    SendAuthToTrack({ ApiMethod.SendAuthToTrackMethod(it) }),
    SetAutoLoginDisabled(SetAutoLoginDisabledMethodFactory),
    SetAutoLoginFromCredentialManagerDisabled({ ApiMethod.SetAutoLoginFromCredentialManagerDisabledMethod(it) }),
    SetAutoLoginFromSmartlockDisabled({ ApiMethod.SetAutoLoginFromSmartlockDisabledMethod(it) }),
    SetCurrentAccount({ ApiMethod.SetCurrentAccountMethod(it) }),
    SetUidsForPushSubscription({ ApiMethod.SetUidsForPushSubscriptionMethod(it) }),
    StashValueBatch({ ApiMethod.StashValueBatchMethod(it) }),
    StashValue({ ApiMethod.StashValueMethod(it) }),
    TryAutoLogin({ ApiMethod.TryAutoLoginMethod(it) }),
    UpdateAuthCookie({ ApiMethod.UpdateAuthCookieMethod(it) }),
    UpdateAvatar({ ApiMethod.UpdateAvatarMethod(it) }),
    UpdatePersonProfile({ ApiMethod.UpdatePersonProfileMethod(it) }),
    /**
     * For argument-less calls, the lambda ignores the Bundle and returns the singleton.
     */
    GetCurrentAccount({ ApiMethod.GetCurrentAccountMethod }),
    GetCurrentUid({ ApiMethod.GetCurrentUidMethod }),
    /**
     * GetDebugJson and OnInstanceIdTokenRefresh take their factories from NoOpResultFunction and
     * EmptyResultFunction. Their entries do not return ApiMethod.GetDebugJsonMethod or
     * OnInstanceIdTokenRefreshMethod.
     */
    GetDebugJson(NoOpResultFunction),
    IsAutoLoginFromSmartlockDisabled({ ApiMethod.IsAutoLoginFromSmartlockDisabledMethod }),
    IsCredentialsManagerEnabled({ ApiMethod.IsCredentialsManagerEnabledMethod }),
    OnInstanceIdTokenRefresh(EmptyResultFunction),
    PerformSync({ ApiMethod.PerformSyncMethod }),
    RemoveAllAccounts({ ApiMethod.RemoveAllAccountsMethod }),
    UploadDiary({ ApiMethod.UploadDiaryMethod }),
    /**
     * The semicolon ends the constant list so that the members below can follow.
     */
    UploadLogs({ ApiMethod.UploadLogsMethod });

    /** Rebuilds the call from the arguments in [bundle]. */
    fun create(bundle: Bundle): ApiMethod = factory(bundle)

    /**
     * byName scans the constants in turn and compares names exactly and case-sensitively. For
     * example, "Logout" finds the Logout entry, while "logout" or an empty name returns null.
     */
    companion object {
        /** The method named [name], or null for an unknown name. */
        @JvmStatic
        fun byName(name: String): MethodRef? = values().firstOrNull { it.name == name }
    }
}

/*
 * Binds fixed Bundle keys to serializers for method arguments and defines three open serializers,
 * for a nested Bundle, a nullable long and an enum, each reading and writing one Bundle entry.
 * Most objects only pair a key string with a generic base class. UidPairArgument instead delegates
 * to two existing uid serializers. None of these objects holds state, so each read depends only on
 * the Bundle it is given.
 */
package com.yandex.passport.internal.methods

import android.os.Bundle
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.account.AccountData
import com.yandex.passport.internal.credentials.ClientCredentials
import com.yandex.passport.internal.entities.AccountRecord
import com.yandex.passport.internal.entities.Cookie
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.entities.UserCredentials
import com.yandex.passport.internal.properties.AuthProperties

/*
 * Serializers of the method arguments that have no key class of their own.
 */

internal object UidArgument : RequiredParcelableArg<Uid>("uid", true)
/**
 * UidPairArgument reuses this key for the second uid of its pair, so changing it changes the
 * pair's layout too.
 */
internal object OtherUidArgument : RequiredParcelableArg<Uid>("other-uid", true)
internal object ParentUidArgument : RequiredParcelableArg<Uid>("parent-uid", true)
internal object ChildUidArgument : RequiredParcelableArg<Uid>("child-uid", true)
internal object EnvironmentArgument : RequiredParcelableArg<Environment>("environment", true)
internal object ClientCredentialsArgument : OptionalParcelableArg<ClientCredentials?>("client-credentials", true)
internal object UserCredentialsArgument : RequiredParcelableArg<UserCredentials>("user-credentials", true)
internal object CookieArgument : RequiredParcelableArg<Cookie>("cookie", true)
internal object ClientTokenRecordArgument : RequiredParcelableArg<AccountRecord>("client-token-record", true)
internal object AuthPropertiesArgument : RequiredParcelableArg<AuthProperties>("auth-properties", true)
internal object AccountDataListArgument : ParcelableArrayListArg<AccountData>("passport-account-list")

/** A Bundle argument (e.g. a push message's data) under [key]. */
internal open class BundleArgument(private val argumentKey: String) : MethodSerializer<Bundle> {
    override val key: String get() = argumentKey
    /**
     * A missing entry reads as a new empty Bundle, so callers never get null, and an absent entry
     * cannot be told apart from an empty one.
     */
    override fun read(bundle: Bundle): Bundle = bundle.getBundle(argumentKey) ?: Bundle()
    override fun write(bundle: Bundle, value: Bundle) = bundle.putBundle(argumentKey, value)
}

/** An optional long argument under [key]; absent reads null. */
internal open class LongArgument(private val argumentKey: String) : MethodSerializer<Long?> {
    override val key: String get() = argumentKey
    /**
     * The containsKey check matters because getLong gives 0 for a missing key: an absent entry
     * reads null, while a stored 0 reads 0.
     */
    override fun read(bundle: Bundle): Long? = if (bundle.containsKey(argumentKey)) bundle.getLong(argumentKey) else null
    override fun write(bundle: Bundle, value: Long?) {
        // Nothing is written for null, so null round-trips as an absent key and then reads back as
        // null.
        if (value != null) bundle.putLong(argumentKey, value)
    }
}

/** An enum argument written by name under [key]. */
internal open class EnumArgument<E : Enum<E>>(private val argumentKey: String, private val values: Array<E>) : MethodSerializer<E> {
    override val key: String get() = argumentKey
    override fun read(bundle: Bundle): E {
        // A missing name fails with IllegalStateException instead of defaulting.
        val name = bundle.getString(argumentKey) ?: error("can't get required enum $argumentKey")
        // The lookup scans values linearly and throws NoSuchElementException when the stored name
        // matches none of them.
        return values.first { it.name == name }
    }
    override fun write(bundle: Bundle, value: E) = bundle.putString(argumentKey, value.name)
}

/** Two uids written as "uid" and "other-uid". */
internal object UidPairArgument : MethodSerializer<Pair<Uid, Uid>> {
    /**
     * This key is only reported, never stored; the data sits under "uid" and "other-uid", so using
     * this serializer with UidArgument or OtherUidArgument in one Bundle makes them share entries.
     */
    override val key: String get() = "uid-pair"
    /**
     * The pair's first element comes from "uid" and its second from "other-uid", matching the
     * order write uses.
     */
    override fun read(bundle: Bundle): Pair<Uid, Uid> = UidArgument.read(bundle) to OtherUidArgument.read(bundle)
    override fun write(bundle: Bundle, value: Pair<Uid, Uid>) {
        UidArgument.write(bundle, value.first)
        OtherUidArgument.write(bundle, value.second)
    }
}

internal object PushIdArgument : BaseMethodKey("push-id")
/**
 * As a BundleArgument, an absent push payload reads as an empty Bundle.
 */
internal object PushDataArgument : BundleArgument("push-data")
internal object RawJsonArgument : BaseMethodKey("raw-json")
internal object ConsumerCidArgument : BaseMethodKey("consumer-cid")
internal object ClientIdArgument : BaseMethodKey("client-id")
internal object RetPathArgument : BaseMethodKey("ret-path")
internal object NormalizedLoginArgument : BaseMethodKey("normalized-login")
internal object CodeArgument : BaseMethodKey("code")
internal object AutoLoginPropertiesArgument : RequiredParcelableArg<com.yandex.passport.internal.properties.AutoLoginProperties>("auto-login-properties", true)
internal object ExperimentsArgument : BundleArgument("experiments")
internal object WithAvatarUrlArgument : app.security.PinSetupHolder("with-avatar-url")
internal object IsRegistrationArgument : app.security.PinSetupHolder("is-registration")
internal object DisabledArgument : app.security.PinSetupHolder("disabled")
/**
 * The values() array lets read map the stored constant name back to an UpgradeResult.
 */
internal object UpgradeModeArgument : EnumArgument<com.yandex.passport.internal.upgrader.UpgradeResult>(
    "upgrade-mode", com.yandex.passport.internal.upgrader.UpgradeResult.values()
)

/** A string argument under its own key. */
internal open class BaseMethodKey(key: String) : app.args.BaseMethod(key, 2)

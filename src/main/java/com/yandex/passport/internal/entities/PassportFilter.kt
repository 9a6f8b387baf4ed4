package com.yandex.passport.internal.entities

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.AccountType
import com.yandex.passport.api.PartitionSetInterface
import com.yandex.passport.common.bitflag.BitFlag
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.methods.performer.toPassportAccount
import com.yandex.passport.api.PassportFilter as ApiPassportFilter

/**
 * Internal account filter. [flags] holds the bits of the allowed [AccountType]s; 0 means only
 * portal accounts.
 */
data class PassportFilter(
    override val primaryEnvironment: Environment,
    override val secondaryEnvironment: Environment?,
    override val flags: Int,
    override val partitions: PartitionSet,
) : ApiPassportFilter, Parcelable {

    constructor(primaryEnvironment: Environment, secondaryEnvironment: Environment?, flags: BitFlag, partitions: PartitionSet) :
        this(primaryEnvironment, secondaryEnvironment, flags.value, partitions)

    /** The partitions, by the name the account loading reads them under. */
    val extra: PartitionSet get() = partitions

    /** The allowed account types as one bit set (the [flags]). */
    fun accountTypes(): Int = flags

    /** The environment accounts are looked up in. */
    val environment: Environment get() = primaryEnvironment

    fun includes(type: AccountType): Boolean = flags and type.flagValue != 0

    /** The allowed account types as their bits. */
    val accountTypes: AccountTypeBits get() = AccountTypeBits(AccountType.values().filter { includes(it) }.map { it.flagValue }.toSet())

    /** The [AccountType.flagValue]s a filter admits. */
    data class AccountTypeBits(val bits: Set<Int>)

    fun contains(type: AccountType): Boolean = includes(type)

    fun hasType(type: AccountType): Boolean = includes(type)

    /** Whether an account of [environment], [type] and in [accountPartitions] passes the filter. */
    fun accepts(environment: Environment, type: AccountType, accountPartitions: PartitionSetInterface): Boolean {
        if (environment != primaryEnvironment && environment != secondaryEnvironment) return false
        if (type != AccountType.PORTAL && !includes(type)) return false
        return partitions.intersects(accountPartitions)
    }

    /** The accounts that pass the filter (stored accounts carry no partitions, so only the filter's own are checked). */
    fun filter(accounts: List<MasterAccount>): List<MasterAccount> =
        accounts.filter { accepts(it.uid.environment, it.toPassportAccount().accountType, partitions) }

    fun filterAccounts(accounts: List<MasterAccount>): List<MasterAccount> = filter(accounts)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(primaryEnvironment, flags)
        dest.writeParcelable(secondaryEnvironment, flags)
        dest.writeInt(this.flags)
        partitions.writeToParcel(dest, flags)
    }

    class Builder {
        private var primaryEnvironment: Environment = Environment.PRODUCTION
        private var secondaryEnvironment: Environment? = null
        private var flags = 0
        private var partitions: PartitionSet = PartitionSet.defaultPartitions()

        fun setPrimaryEnvironment(environment: Environment) = apply { primaryEnvironment = environment }
        fun setEnvironment(environment: Environment) = setPrimaryEnvironment(environment)
        fun setSecondaryEnvironment(environment: Environment?) = apply { secondaryEnvironment = environment }
        fun addType(type: AccountType) = apply { flags = flags or type.flagValue }
        fun setPartitions(partitions: PartitionSet) = apply { this.partitions = partitions }
        fun build(): PassportFilter = PassportFilter(primaryEnvironment, secondaryEnvironment, flags, partitions)
    }

    /** A filter made from another one ([copyFrom]) with its account types in [accountTypeFlags]. */
    class PassportFilterBuilder {
        private var filter = Builder().build()
        val accountTypeFlags = BitFlag(0)

        fun copyFrom(filter: PassportFilter) = apply {
            this.filter = filter
            accountTypeFlags.value = filter.flags
        }

        fun addType(type: AccountType) = apply { accountTypeFlags.set(type, true) }

        fun build(): PassportFilter = filter.copy(flags = accountTypeFlags.value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PassportFilter> = object : Parcelable.Creator<PassportFilter> {
            override fun createFromParcel(parcel: Parcel): PassportFilter = PassportFilter(
                parcel.readParcelable(Environment::class.java.classLoader)!!,
                parcel.readParcelable(Environment::class.java.classLoader),
                parcel.readInt(),
                PartitionSet.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<PassportFilter?> = arrayOfNulls(size)
        }

        /** The internal form of a caller's filter. */
        @JvmStatic
        fun from(filter: ApiPassportFilter): PassportFilter = PassportFilterMapper.fromFilter(filter)
    }
}

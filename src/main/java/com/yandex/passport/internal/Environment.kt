/*
 * Maps the five backend environments to their integer ids, to the public PassportEnvironment and
 * to AccountEnvironment. The five instances live in the companion and are looked up by id through
 * environmentsById. The from overloads either go through that map or map each AccountEnvironment
 * entry directly. Parceling writes only the id and reads it back through from.
 */
package com.yandex.passport.internal

import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.api.PassportEnvironment
import com.yandex.passport.common.account.AccountEnvironment

/**
 * Internal form of a passport backend environment. There is one instance per integer id, so
 * instances compare by identity; a parcel gives back the shared instance.
 */
class Environment private constructor(
    @JvmField val integer: Int,
    private val name: String,
) : PassportEnvironment, Parcelable, java.io.Serializable {

    override val value: Int get() = integer

    val integerValue: Int get() = integer

    val id: Int get() = integer

    /**
     * Team means either team environment; TEAM_TESTING counts as both team and testing.
     */
    fun isTeam(): Boolean = this == TEAM_PRODUCTION || this == TEAM_TESTING

    fun isTesting(): Boolean = this == TESTING || this == TEAM_TESTING

    /**
     * PRODUCTION, and any instance not matched above, falls to the else branch and gives
     * AccountEnvironment.PRODUCTION.
     */
    fun toAccountEnvironment(): AccountEnvironment = when (this) {
        TEAM_PRODUCTION -> AccountEnvironment.TEAM_PRODUCTION
        TESTING -> AccountEnvironment.TESTING
        TEAM_TESTING -> AccountEnvironment.TEAM_TESTING
        RC -> AccountEnvironment.RC
        else -> AccountEnvironment.PRODUCTION
    }

    /**
     * The name given at construction, for example "RC" for id 5.
     */
    override fun toString(): String = name

    override fun hashCode(): Int = integer

    /**
     * Equality and hashCode both use only the id, so two instances with the same id are equal and
     * hash alike.
     */
    override fun equals(other: Any?): Boolean = other is Environment && other.integer == integer

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the id is written; the name comes back from the shared instance when the parcel is
        // read.
        dest.writeInt(integer)
    }

    companion object {
        @JvmField val PRODUCTION = Environment(1, "PRODUCTION")
        @JvmField val TEAM_PRODUCTION = Environment(2, "TEAM_PRODUCTION")
        @JvmField val TESTING = Environment(3, "TESTING")
        @JvmField val TEAM_TESTING = Environment(4, "TEAM_TESTING")
        @JvmField val RC = Environment(5, "RC")

        /** The primary environment of an account filter. */
        @JvmField val MAIN = PRODUCTION
        /** The secondary (team) environment of an account filter. */
        @JvmField val SECONDARY = TEAM_PRODUCTION
        /**
         * These aliases are the same objects as their targets, so they compare equal to them.
         */
        @JvmField val TEAM = TEAM_PRODUCTION
        @JvmField val CORPORATE = TEAM_PRODUCTION
        @JvmField val CORPORATE_TEST = TEAM_TESTING
        @JvmField val TESTING_LEGACY = TESTING

        /**
         * Keyed by id and holding only the five distinct instances; the aliases add no entries.
         */
        @JvmField
        val environmentsById: Map<Int, Environment> =
            listOf(PRODUCTION, TEAM_PRODUCTION, TESTING, TEAM_TESTING, RC).associateBy { it.integer }

        /** An unknown id gives PRODUCTION. */
        @JvmStatic
        fun from(integer: Int): Environment = environmentsById[integer] ?: PRODUCTION

        @JvmStatic
        fun fromInteger(integer: Int): Environment = from(integer)

        @JvmStatic
        fun fromId(integer: Int): Environment = from(integer)

        @JvmStatic
        fun from(environment: PassportEnvironment): Environment = from(environment.value)

        /**
         * Each AccountEnvironment entry maps to the instance of the same name; as an expression
         * with no else, this when must cover every entry.
         */
        @JvmStatic
        fun from(environment: AccountEnvironment): Environment = when (environment) {
            AccountEnvironment.PRODUCTION -> PRODUCTION
            AccountEnvironment.TEAM_PRODUCTION -> TEAM_PRODUCTION
            AccountEnvironment.TESTING -> TESTING
            AccountEnvironment.TEAM_TESTING -> TEAM_TESTING
            AccountEnvironment.RC -> RC
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Environment> = object : Parcelable.Creator<Environment> {
            // An id outside 1 to 5 read from a parcel comes back as PRODUCTION, through from.
            override fun createFromParcel(source: Parcel): Environment = from(source.readInt())
            override fun newArray(size: Int): Array<Environment?> = arrayOfNulls(size)
        }
    }
}

/** Second name of [Environment] used by the network requests. */
typealias Environment2 = Environment

/*
 * Describes a request for an authorized URL and carries it across process boundaries. Callers fill
 * a Builder, whose build hands it to Factory.from; that checks uid and url are set and copies the
 * analytics map into the immutable value. writeToParcel and CREATOR.createFromParcel must keep the
 * same field order, with the locale carried as a language tag and the analytics map carried as a
 * Bundle of strings.
 */
package com.yandex.passport.internal.properties

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.yandex.passport.internal.entities.Uid
import java.util.Locale

/**
 * Request for a URL that opens [url] on a site of the account service already signed in as [uid]. [tld] is the
 * site's top-level domain ("ru", "com", ...); [externalAnalytics] is added to the request.
 */
data class AuthProperties(
    val uid: Uid,
    val url: String,
    val tld: String?,
    val locale: Locale?,
    val externalAnalytics: Map<String, String>,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in the order uid, url, tld, locale, analytics, and createFromParcel reads
     * them back in that same order, so any change must be made on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uid, flags)
        dest.writeString(url)
        dest.writeString(tld)
        // A null locale is written as a null string and read back as null.
        dest.writeString(locale?.toLanguageTag())
        val analytics = Bundle()
        externalAnalytics.forEach { (key, value) -> analytics.putString(key, value) }
        dest.writeBundle(analytics)
    }

    class Builder {
        private var uid: Uid? = null
        private var url: String? = null
        private var tld: String? = null
        private var locale: Locale? = null
        private val externalAnalytics = LinkedHashMap<String, String>()

        fun setUid(uid: com.yandex.passport.api.AccountUid) = apply { this.uid = Uid.fromPassportUid(uid) }
        fun setReturnUrl(url: String) = apply { this.url = url }
        fun setTld(tld: String?) = apply { this.tld = tld }
        fun setLocale(locale: Locale?) = apply { this.locale = locale }
        fun addExternalAnalytics(key: String, value: String) = apply { externalAnalytics[key] = value }

        /** Copies every field of [properties]. */
        fun setInitial(properties: AuthProperties) = apply {
            uid = properties.uid
            url = properties.url
            tld = properties.tld
            locale = properties.locale
            // putAll merges the maps: keys already added stay unless properties has them too, so
            // {a=1} followed by {a=2,b=3} gives {a=2,b=3}.
            externalAnalytics.putAll(properties.externalAnalytics)
        }

        fun build(): AuthProperties = Factory.from(this)

        /**
         * build throws IllegalStateException here when setUid was never called; requireUrl does
         * the same when setReturnUrl was never called.
         */
        internal fun requireUid(): Uid = checkNotNull(uid) { "uid is required" }
        internal fun requireUrl(): String = checkNotNull(url) { "return url is required" }
        internal fun currentTld() = tld
        internal fun currentLocale() = locale
        /**
         * Returns a copy, so analytics added after build do not change properties already built.
         */
        internal fun analytics() = LinkedHashMap(externalAnalytics)
    }

    object Factory {
        @JvmStatic
        fun from(builder: Builder): AuthProperties = AuthProperties(
            builder.requireUid(),
            builder.requireUrl(),
            builder.currentTld(),
            builder.currentLocale(),
            builder.analytics(),
        )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthProperties> = object : Parcelable.Creator<AuthProperties> {
            override fun createFromParcel(parcel: Parcel): AuthProperties {
                val uid = parcel.readParcelable<Uid>(Uid::class.java.classLoader)!!
                val url = parcel.readString()!!
                val tld = parcel.readString()
                val locale = parcel.readString()?.let { Locale.forLanguageTag(it) }
                val analytics = parcel.readBundle(AuthProperties::class.java.classLoader) ?: Bundle()
                // Each bundle key becomes a map entry, and a missing string value becomes an empty
                // string.
                val map = analytics.keySet().associateWith { analytics.getString(it).orEmpty() }
                return AuthProperties(uid, url, tld, locale, map)
            }

            override fun newArray(size: Int): Array<AuthProperties?> = arrayOfNulls(size)
        }
    }
}

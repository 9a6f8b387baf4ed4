package com.yandex.passport.internal.credentials

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface Credentials : Parcelable {
    @Parcelize
    object EmptyCredentials : Credentials

    @Parcelize
    object PlainCredentials : Credentials

    @Parcelize
    data class ProvidedCredentials(val clientCredentials: ClientCredentials) : Credentials {
        /**
         * Replaces the data-class default prefix; the credentials print through ClientCredentials'
         * own toString.
         */
        override fun toString(): String = "Provided(clientCredentials=$clientCredentials)"
    }
}

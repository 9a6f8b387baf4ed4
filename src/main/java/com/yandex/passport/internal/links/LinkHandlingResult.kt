/*
 * Models the outcomes of handling a link as a sealed hierarchy whose three cases carry the link
 * URI, an optional account and an optional browser name. The base class stores a numeric source
 * code: 1 for AuthQr and 2 for both QR-without-QR cases. Each subclass also keeps its own public
 * copies of the shared values. The subclasses define value-style equality, hashing and text by
 * hand, and the slider case adds a second code that records how its account was chosen.
 */
package com.yandex.passport.internal.links

import android.net.Uri
import com.yandex.passport.internal.account.MasterAccount

/**
 * from, uri, account and browserName are private here, so outside code reads them only through a
 * subclass's own properties.
 */
sealed class LinkHandlingResult(from: Int, uri: Uri?, account: MasterAccount?, browserName: String?) {
    private val from: Int
    private val uri: Uri?
    private val account: MasterAccount?
    private val browserName: String?

    class QrWithoutQr(uri: Uri, account: MasterAccount?, browserName: String?) : LinkHandlingResult(2, uri, account, browserName) {
        val uri: Uri
        val account: MasterAccount?
        val browserName: String?

        override fun toString(): String {
            return ((("QrWithoutQr(uri=" + uri) + ", account=" + account) + ", browserName=" + browserName) + ")"
        }

        override fun hashCode(): Int {
            // Combines the three fields with multiplier 31, with null counting as 0; when both
            // nullable fields are null the result is uri.hashCode() * 961, wrapping on Int
            // overflow.
            return ((uri.hashCode() * 31 + (if (account == null) 0 else account.hashCode())) * 31) + if (browserName == null) 0 else browserName.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            // An identical reference returns true at once; otherwise the other object must be the
            // same subclass and every field must match.
            if (this !== other) {
                if (other !is QrWithoutQr) {
                    return false
                }
                if (uri != other.uri) {
                    return false
                }
                if (account != other.account) {
                    return false
                }
                if (browserName != other.browserName) {
                    return false
                }
            }
            return true
        }

        init {
            this.uri = uri
            this.account = account
            this.browserName = browserName
        }
    }

    class AuthQr(uri: Uri, account: MasterAccount?, browserName: String?) : LinkHandlingResult(1, uri, account, browserName) {
        val uri: Uri
        val account: MasterAccount?
        val browserName: String?

        override fun toString(): String {
            // The label is spelled AuthQR, not the class name AuthQr.
            return ((("AuthQR(uri=" + uri) + ", account=" + account) + ", browserName=" + browserName) + ")"
        }

        override fun hashCode(): Int {
            return ((uri.hashCode() * 31 + (if (account == null) 0 else account.hashCode())) * 31) + if (browserName == null) 0 else browserName.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this !== other) {
                if (other !is AuthQr) {
                    return false
                }
                if (uri != other.uri) {
                    return false
                }
                if (account != other.account) {
                    return false
                }
                if (browserName != other.browserName) {
                    return false
                }
            }
            return true
        }

        init {
            this.uri = uri
            this.account = account
            this.browserName = browserName
        }
    }

    /**
     * Passes the same base code 2 as QrWithoutQr, so the two differ only by class and the extra
     * sliderFrom.
     */
    class QrWithoutQrSlider(sliderFrom: Int, uri: Uri, account: MasterAccount?, browserName: String?) : LinkHandlingResult(2, uri, account, browserName) {
        val uri: Uri
        val account: MasterAccount?
        val browserName: String?
        val sliderFrom: Int

        override fun toString(): String {
            val temp: String
            // Maps sliderFrom to a name: 1 gives CURRENT_ACCOUNT, 2 gives AUTOLOGIN, 3 gives
            // EMPTY, and any other value gives the text null; for example, sliderFrom 2 prints
            // from=AUTOLOGIN.
            temp = if (sliderFrom != 1) {
                if (sliderFrom != 2) {
                    if (sliderFrom != 3) {
                        "null"
                    } else {
                        "EMPTY"
                    }
                } else {
                    "AUTOLOGIN"
                }
            } else {
                "CURRENT_ACCOUNT"
            }
            return ((((("QrWithoutQrSlider(uri=" + uri) + ", account=" + account) + ", browserName=" + browserName) + ", from=") + temp) + ")"
        }

        override fun hashCode(): Int {
            // Uses the same scheme as the other cases with sliderFrom added as a fourth term, so
            // two results that differ only in sliderFrom hash differently.
            return (((uri.hashCode() * 31 + (if (account == null) 0 else account.hashCode())) * 31 + (if (browserName == null) 0 else browserName.hashCode())) * 31) + sliderFrom
        }

        override fun equals(other: Any?): Boolean {
            if (this !== other) {
                if (other !is QrWithoutQrSlider) {
                    return false
                }
                if (uri != other.uri) {
                    return false
                }
                if (account != other.account) {
                    return false
                }
                if (browserName != other.browserName) {
                    return false
                }
                // sliderFrom takes part in equality, matching its role in hashCode.
                if (sliderFrom != other.sliderFrom) {
                    return false
                }
            }
            return true
        }

        init {
            this.uri = uri
            this.account = account
            this.browserName = browserName
            this.sliderFrom = sliderFrom
        }
    }

    /**
     * Runs before the subclass init, so the private base copies are set first and the subclass
     * then stores its own.
     */
    init {
        this.from = from
        this.uri = uri
        this.account = account
        this.browserName = browserName
    }
}

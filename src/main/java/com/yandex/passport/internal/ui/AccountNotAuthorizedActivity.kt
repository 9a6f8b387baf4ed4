/*
 * Builds a one-message screen in code, with no layout resource: a text view and a button stacked
 * vertically, filled from the properties parcel read from the intent extras in onCreate.
 */
package com.yandex.passport.internal.ui

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.BundleCompat
import com.yandex.passport.internal.properties.AccountNotAuthorizedProperties

/**
 * Tells the user that the account of [properties] is no longer authorized. The "log in" button
 * answers RESULT_OK (the caller starts the relogin with properties.loginProperties), back answers
 * RESULT_CANCELED. Started by GlobalRouterActivity for RoadSign.ACCOUNT_NOT_AUTHORIZED.
 */
class AccountNotAuthorizedActivity : BaseActivity() {

    lateinit var properties: AccountNotAuthorizedProperties

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        // The parcel under KEY_PROPERTIES is required, so onCreate throws without it and the
        // lateinit properties is never left unset on a shown screen. Missing extras are treated as
        // an empty bundle and end the same way.
        properties = BundleCompat.getParcelable(
            extras, KEY_PROPERTIES, AccountNotAuthorizedProperties::class.java
        ) ?: error("can't get required parcelable $KEY_PROPERTIES")

        val message = TextView(this).apply {
            id = android.R.id.message
            // When the properties carry no message, the text falls back to the platform's generic
            // alert title.
            text = properties.message ?: getString(android.R.string.dialog_alert_title)
        }
        val button = Button(this).apply {
            id = android.R.id.button1
            text = getString(android.R.string.ok)
            setOnClickListener {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(message)
            addView(button)
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The result is set before the super call, which closes the screen. Set after it, the
        // caller would not get RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    companion object {
        const val KEY_PROPERTIES = "passport-account-not-authorized-properties"
    }
}

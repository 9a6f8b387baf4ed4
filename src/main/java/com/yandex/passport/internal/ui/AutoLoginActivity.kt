/*
 * Lays out the avatar and name views in code, then does the lookup, pause and result in a
 * lifecycleScope coroutine. Because of that, leaving the screen cancels any result still pending.
 */
package com.yandex.passport.internal.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.properties.AutoLoginProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows which account the SDK logged in automatically (RoadSign.AUTOLOGIN): the account named by
 * the uid in the extras, its display name and avatar ([imageAvatar], filled by the avatar loader),
 * then finishes with RESULT_OK and the uid. Without a stored account it answers RESULT_CANCELED.
 */
class AutoLoginActivity : BaseActivity() {

    var properties: AutoLoginProperties? = null

    lateinit var imageAvatar: ImageView

    lateinit var textName: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        // The properties are optional here: a missing parcel leaves them null and only drops the
        // custom message.
        properties = BundleCompat.getParcelable(extras, KEY_PROPERTIES, AutoLoginProperties::class.java)
        imageAvatar = ImageView(this).apply { id = android.R.id.icon }
        textName = TextView(this).apply { id = android.R.id.title }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(imageAvatar)
            addView(textName)
        })

        // When no uid comes from the extras, the lookup is skipped and account is null. That takes
        // the same cancel path as an account that is no longer stored.
        val uid = Uid.fromBundleOrNull(extras)
        lifecycleScope.launch {
            val account = uid?.let {
                // The account lookup runs on the IO dispatcher. withContext brings the result back
                // to the main thread for the view updates and the result.
                withContext(Dispatchers.IO) {
                    PassportDi.getPassportProcessGlobalComponent().accountsRetriever.getAccount().findByUid(it)
                }
            }
            if (account == null) {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return@launch
            }
            // A message from the properties wins over the account's display name.
            textName.text = properties?.message ?: account.displayName
            // The pause is SHOW_DURATION_MS (3000 ms) so the chosen account stays visible. If the
            // activity is destroyed during the pause, the coroutine is cancelled before setResult.
            delay(SHOW_DURATION_MS)
            // The caller gets the account's uid back as extras of the result intent.
            setResult(Activity.RESULT_OK, Intent().putExtras(account.uid.toBundle()))
            finish()
        }
    }

    companion object {
        const val KEY_PROPERTIES = "passport-auto-login-properties"
        private const val SHOW_DURATION_MS = 3000L
    }
}

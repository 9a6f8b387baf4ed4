package com.yandex.passport.internal.ui.tv

import android.app.Activity
import android.os.Bundle
import android.widget.ProgressBar
import androidx.core.os.BundleCompat
import com.yandex.passport.internal.properties.AuthByQrProperties
import com.yandex.passport.internal.ui.BaseActivity

/**
 * Authorization by QR code (TV): started by GlobalRouterActivity for
 * RoadSign.AUTHORIZATION_BY_QR with the properties under "auth_by_qr_properties". The QR page
 * itself (sloth screen AuthQr) is not joined here: nothing in the app asks for this sign-in.
 * Without properties the screen answers RESULT_CANCELED.
 */
class AuthInWebViewActivity : BaseActivity() {

    var properties: AuthByQrProperties? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        properties = intent.extras?.let {
            BundleCompat.getParcelable(it, KEY_PROPERTIES, AuthByQrProperties::class.java)
        }
        if (properties == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        setContentView(ProgressBar(this).apply { id = android.R.id.progress })
    }

    companion object {
        const val KEY_PROPERTIES = "auth_by_qr_properties"
    }
}

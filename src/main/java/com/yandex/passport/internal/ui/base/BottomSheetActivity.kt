package com.yandex.passport.internal.ui.base

import android.content.Intent
import android.os.Bundle
import com.yandex.passport.R
import com.yandex.passport.internal.ui.BaseActivity

/**
 * A choice offered over the calling screen; "extra_dialog_type" says which. [DialogType.OPEN_WITH]
 * lets the user pick the mail app to open (the screens that sent a link by mail offer it); this
 * screen closes once the choice is shown.
 */
class BottomSheetActivity : BaseActivity() {

    enum class DialogType { OPEN_WITH }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            when (intent.getSerializableExtra("extra_dialog_type") as DialogType?) {
                DialogType.OPEN_WITH -> {
                    val mail = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL)
                    startActivity(Intent.createChooser(mail, getString(R.string.passport_open_with)))
                }
                null -> Unit
            }
        }
        finish()
    }
}

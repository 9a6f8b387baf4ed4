package com.yandex.passport.internal.ui

/**
 * A screen of the account SDK's login that app/nativemethods/DialogCancelListener closes with its
 * whole task (finishAffinity) when its dialog is cancelled.
 */
open class YxAuthActivity : BaseActivity()

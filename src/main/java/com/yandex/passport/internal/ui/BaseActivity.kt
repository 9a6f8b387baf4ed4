package com.yandex.passport.internal.ui

import androidx.appcompat.app.AppCompatActivity

/** Base of the account SDK's activities. */
open class BaseActivity : AppCompatActivity()

package com.yandex.passport.internal.ui.sloth

import android.app.Activity

/** Where the sloth screen of [activity] shows debug information when the page asks for it. */
class SlothDebugInformationDelegate(val activity: Activity)

package com.yandex.passport.internal.ui.sloth

import android.app.Activity

/** The orientation holder of the sloth screen's [activity], handed to the sloth UI with the other host parts. */
class SlothOrientationLocker(val activity: Activity)

package com.yandex.passport.internal.ui.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the account SDK's bottom-sheet dialogs (the auth-by-track accept dialog). */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment()

package com.yandex.passport.internal.ui.authbytrack.acceptdialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Activity-scoped answer of the accept dialog: the host observes which button was pressed. */
class AcceptDialogViewModel : ViewModel() {
    val acceptClicked = MutableLiveData<Boolean>()
    val cancelClicked = MutableLiveData<Boolean>()
}

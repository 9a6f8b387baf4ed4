package com.yandex.passport.api.exception

import com.yandex.passport.internal.entities.Uid

/** No account with [uid] is stored on the device. */
class MasterAccountNotFoundException(val uid: Uid?) : PassportException("Account with uid $uid not found")

package com.yandex.passport.internal.report.reporters

/** Where a master token revocation was started, as the revoke reports and logs name it. */
class RevokePlace(val logName: String)

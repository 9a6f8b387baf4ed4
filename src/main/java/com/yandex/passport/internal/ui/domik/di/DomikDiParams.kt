package com.yandex.passport.internal.ui.domik.di

import com.yandex.passport.internal.AccountsSnapshot
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.domik.CommonViewModel
import com.yandex.passport.internal.ui.domik.DomikActivity

/**
 * What DomikComponentImpl (the login activity's component) is made with.
 * activity is only a constructor parameter, not kept as a property; router and accountStorage may
 * be null.
 */
class DomikDiParams(
    activity: DomikActivity,
    val loginProperties: LoginProperties,
    val router: CommonViewModel?,
    val accountStorage: AccountsSnapshot?
)

package com.yandex.passport.sloth.data

/**
 * How [com.yandex.passport.sloth.dependencies.AccountRepository.fetchAccount] looks an account up:
 * by its login or by its uid value.
 */
enum class AccountQuery {
    ByLogin,
    ByUid,
}

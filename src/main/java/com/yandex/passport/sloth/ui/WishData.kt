package com.yandex.passport.sloth.ui

/**
 * Пожелания UI слота к хосту
 */
enum class WishData {
    /** обычное завершение показа */
    Default,

    /** шторка открылась */
    SheetOpenedFinished,

    /** аккаунт получен, можно закрываться */
    SuccessAccount,

    /** закрыться немедленно */
    ForceFinish,

    /** пользователь нажал «назад» */
    BACK,
}

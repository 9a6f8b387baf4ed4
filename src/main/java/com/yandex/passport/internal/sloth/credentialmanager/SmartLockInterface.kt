package com.yandex.passport.internal.sloth.credentialmanager

/**
 * Хранилище сохранённых логинов и паролей (менеджер учётных данных устройства)
 */
interface SmartLockInterface {

    /**
     * Сохранённые логин и пароль, выбранные пользователем; failure, если их нет или выбор отменён.
     */
    suspend fun getCredentials(): Result<Credentials>

    /**
     * `true`, если логин и пароль сохранены.
     */
    suspend fun saveCredentials(credentials: Credentials): Boolean

    /**
     * @param isFromDialog `true`, если пользователь выбрал их в системном диалоге
     */
    data class Credentials(
        val login: String,
        val password: String,
        val isFromDialog: Boolean,
    )
}

package com.yandex.passport.sloth.command.data

/**
 * Аккаунт и трек, для которых страница просит одноразовый код
 */
@kotlinx.serialization.Serializable
data class OtpCommandData(val uid: Long, val trackId: String)

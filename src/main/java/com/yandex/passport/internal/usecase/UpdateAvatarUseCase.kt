package com.yandex.passport.internal.usecase

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.yandex.passport.api.exception.MasterAccountNotFoundException
import com.yandex.passport.common.coroutine.CoroutineDispatchers
import com.yandex.passport.common.url.Url
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.core.accounts.AccountProvider
import com.yandex.passport.internal.core.accounts.AccountSynchronizer
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.network.backend.requests.AccountRequest
import domain.UseCase
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Makes a picture an account's avatar: the image at [Params.imageUrl] (a content or file address)
 * is scaled down to at most [MAX_SIDE] pixels a side and uploaded as JPEG with the account's master
 * token (openUrlStream); the account is then synchronized, so its stored avatar is the new one.
 */
internal class UpdateAvatarUseCase @Inject constructor(
    val context: Context,
    private val coroutineDispatchers: CoroutineDispatchers,
    val avatarRequest: AccountRequest,
    private val accountsRetriever: AccountProvider,
    private val accountSynchronizer: AccountSynchronizer,
) : UseCase<UpdateAvatarUseCase.Params, Url>(coroutineDispatchers.io) {

    override suspend fun run(params: Params): Result<Url> {
        val account = accountsRetriever.getAccount().findByUid(params.uid) ?: throw MasterAccountNotFoundException(params.uid)
        val uploaded = openUrlStream(params.imageUrl, account) ?: throw IOException("Can't read ${params.imageUrl}")
        return uploaded.onSuccess { accountSynchronizer.synchronize(account.account, true) }
    }

    /**
     * The picture in [bytes] as JPEG, scaled down so that neither side exceeds [MAX_SIDE]; the
     * encoding (quality 85, both bitmaps recycled after it) is ResizeImageCoroutine's, which takes
     * the bitmap it encodes first.
     */
    suspend fun prepareAvatar(bytes: ByteArray): ByteArray {
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IOException("Not an image")
        val scale = minOf(1f, MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height))
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        } else bitmap
        @Suppress("UNCHECKED_CAST")
        val encode = ResizeImageCoroutine(scaled, bitmap, null) as suspend CoroutineScope.() -> ByteArray
        return withContext(coroutineDispatchers.default, encode)
    }

    data class Params(val uid: Uid, val imageUrl: Url)

    private companion object {
        const val MAX_SIDE = 1024
    }
}

/** The account's uid, under the name the avatar upload reads. */
internal val MasterAccount.accountUid: Uid get() = uid

/** The host location the account's requests go to; stored accounts have none, so the default (0). */
internal val MasterAccount.locationId: Long get() = 0L

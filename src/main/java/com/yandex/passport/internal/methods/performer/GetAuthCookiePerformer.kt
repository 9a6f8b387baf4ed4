/*
 * Hands out the stored auth cookie for a uid: the record is read and then deleted in one blocking
 * call, turned into an AuthCookie, and any failure is translated into a passport exception inside
 * the returned Result.
 */
package com.yandex.passport.internal.methods.performer

import com.yandex.passport.api.exception.UidNotFoundException
import com.yandex.passport.common.util.CoroutineUtils
import com.yandex.passport.internal.database.auth_cookie.AuthCookieDaoWrapper
import com.yandex.passport.internal.entities.AuthCookie
import com.yandex.passport.internal.methods.ApiMethod
import errors.ExceptionMapper
import javax.inject.Inject

internal class GetAuthCookiePerformer @Inject constructor(
    private val authCookieDaoWrapper: AuthCookieDaoWrapper,
    private val exceptionMapper: ExceptionMapper
) : MethodPerformer {

    override fun performMethod(method: ApiMethod): Result<Any> {
        val getAuthCookieMethod = method as ApiMethod.GetAuthCookieMethod
        val recordResult = CoroutineUtils.runBlockingCatching {
            val record = authCookieDaoWrapper.getAuthCookieRecordAsEntity(getAuthCookieMethod.uid.value)
            // Removal comes after the read, so the record is already fetched when it is deleted;
            // if the read throws, removal is skipped.
            authCookieDaoWrapper.removeAuthCookie(getAuthCookieMethod.uid.value)
            record
        }

        var result = recordResult.mapCatching { record ->
            AuthCookie(record.yandexUid, record.authCookie)
        }

        result.exceptionOrNull()?.let { e ->
            result = try {
                // A NullPointerException becomes UidNotFoundException naming the uid; any other
                // error goes through the mapper.
                if (e is NullPointerException) {
                    throw UidNotFoundException("Cookie for uid ${getAuthCookieMethod.uid.value.value} not found.")
                }
                throw exceptionMapper.mapPassportException(e)
            } catch (t: Throwable) {
                Result.failure(t)
            }
        }

        return result
    }
}

package com.yandex.passport.internal.network.requester

import android.os.Bundle
import com.yandex.passport.common.network.PostRequestBuilder
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Kind 0 is a request binding a yandex account by token, authorized with the master token as bearer.
 * Kind 1 sets the captured flag and hands the received entry, together with the destination and arguments,
 * to the controller.
 */
internal class BindYandexByTokenRequest private constructor(
    private val kind: Int,
    private val first: Serializable,
    private val second: Any,
    private val third: Any,
    private val fourth: Any?
) : Function1<Any, Unit> {

    /**
     * @param masterToken Master Token
     * @param token       Token to bind by
     * @param clientId    Client id
     * @param extraParams Additional body parameters
     */
    constructor(
        masterToken: String,
        token: String,
        clientId: String,
        extraParams: Map<String, String>
    ) : this(0, masterToken, token, clientId, extraParams)

    /**
     * Kind 1 constructor; arguments may be null and are passed on as is.
     */
    constructor(
        flag: Ref.BooleanRef,
        controller: q0.i_2,
        destination: q0.u_2,
        arguments: Bundle?
    ) : this(1, flag, controller, destination, arguments)

    /**
     * The casts are unchecked, so each kind works only with the fields its own constructor stored
     * and with the matching target type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(target: Any) {
        when (kind) {
            0 -> with(target as PostRequestBuilder) {
                path("/1/bind_yandex_by_token")
                // The master token goes in as a bearer Authorization header, not the
                // Ya-Consumer-Authorization header the other requests here use.
                header("Authorization", "Bearer ${first as String}")
                // Extra parameters are added first, so token and client_id come after them.
                bodyParams(fourth as Map<String, String>)
                bodyParam("token", second as String)
                bodyParam("client_id", third as String)
            }
            else -> {
                // A target that is not q0.f throws here, before the flag is set, so the flag
                // becomes true only once this cast succeeds.
                val entry = target as q0.f
                (first as Ref.BooleanRef).element = true
                (second as q0.i_2).a(third as q0.u_2, fourth as Bundle?, entry, emptyList())
            }
        }
    }
}

/*
 * Fills a POST builder for entrusting an in-app authorization task to an account, sending the task
 * id, code verifier and token as body parameters.
 */
package com.yandex.passport.internal.network.requester

import com.yandex.passport.common.network.PostRequestBuilder

internal class EntrustToAccountRequest(
    private val taskId: String,
    private val codeVerifier: String,
    private val token: String,
) : (PostRequestBuilder) -> Unit {
    override fun invoke(builder: PostRequestBuilder) {
        builder.path("/1/authz_in_app/entrust_to_account/")
        builder.bodyParam("task_id", taskId)
        builder.bodyParam("code_verifier", codeVerifier)
        builder.bodyParam("token", token)
    }
}

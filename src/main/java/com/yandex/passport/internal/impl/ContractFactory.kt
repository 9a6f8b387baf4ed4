/*
 * Hands out a new ActivityResultContract on each call, all built over the same IntentFactory,
 * which is the BaseImpl given to the constructor. Most contracts get that factory directly, but
 * BooleanResultContractV2 gets this ContractFactory and reads intentFactory from it.
 */
package com.yandex.passport.internal.impl

import com.yandex.passport.api.ContractProvider
import com.yandex.passport.api.IntentFactory

class ContractFactory(intentFactory: BaseImpl) : ContractProvider {

    /**
     * Typed as the IntentFactory interface rather than BaseImpl, so callers going through this
     * property see only IntentFactory's members. BooleanResultContractV2 reads it from outside
     * this class.
     */
    val intentFactory: IntentFactory = intentFactory

    override fun uidContract(): UidContract = UidContract(intentFactory)

    override fun loginResultContract(): LoginResultContract = LoginResultContract(intentFactory)

    override fun actionResultContract(): ActionResultContract = ActionResultContract(intentFactory)

    override fun booleanResultContract(): BooleanResultContract = BooleanResultContract(intentFactory)

    override fun booleanResultContractV2(): BooleanResultContractV2 = BooleanResultContractV2(this)

    override fun authResultContract(): AuthResultContract = AuthResultContract(intentFactory, this)

    override fun authContract(): AuthContract = AuthContract(intentFactory)

    override fun accountContract(): AccountContract = AccountContract(intentFactory)

    override fun accountListContract(): AccountListContract = AccountListContract(intentFactory)

    override fun logoutContract(): LogoutContract = LogoutContract(intentFactory)

    override fun unlinkContract(): UnlinkContract = UnlinkContract(intentFactory)

    override fun urlResultContract(): UrlResultContract = UrlResultContract(intentFactory)

    /**
     * Each call also creates a new UidResultParser, which reads the account uid from a successful
     * result.
     */
    override fun passportUidContract(): PassportUidContract = PassportUidContract(
        uidParser = UidResultParser(),
        intentFactory = intentFactory
    )
}

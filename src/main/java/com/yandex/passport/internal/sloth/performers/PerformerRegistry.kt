/*
 * Maps numeric method codes from the web side to the matching command performer held in this
 * registry. Every performer is injected once through the constructor, so createCommand hands out
 * the same instance on each call for a given code. Codes with no performer yield null.
 */
package com.yandex.passport.internal.sloth.performers

import com.yandex.passport.sloth.command.Command
import com.yandex.passport.sloth.dependencies.CommandFactory

internal class PerformerRegistry(
    val getCustomEulaStrings: GetCustomEulaStringsPerformer,
    val getOtp: GetOtpPerformer,
    val getPhoneRegionCode: PhoneRegionPerformer,
    val getSms: SmsRetrieverPerformer,
    val getSmsDebug: GetSmsDebugPerformer,
    val getXTokenClientId: GetXTokenClientIdPerformer,
    val requestLoginCredentials: LoginCredentialsPerformer,
    val requestMagicLinkParams: ClientCredentialsPerformer,
    val requestSavedExperiments: SavedExperimentsPerformer,
    val saveLoginCredentials: SaveLoginCredentialsPerformer,
    val webAuthNAuthPerformer: WebAuthNAuthPerformer,
    val webAuthNRegisterPerformer: WebAuthNRegisterPerformer,
    val webAuthNAvailabilityPerformer: WebAuthNAvailabilityPerformer,
) : CommandFactory {
    /**
     * Method 3 gives 3 - 1 = 2 and returns getSms. Method 30 gives 29 and returns
     * webAuthNAvailabilityPerformer. Method 1 gives 0, which has no branch, so the result is null;
     * codes such as 7 or 12 also fall to null. The trailing safe cast only checks the Command type
     * because of erasure, and null stays null.
     */
    override fun createCommand(method: Int): Command<*>? {
        // Picks the performer by the method's position
        return when (method - 1) {
            2 -> getSms
            3 -> getSmsDebug
            4 -> requestLoginCredentials
            5 -> saveLoginCredentials
            15 -> getCustomEulaStrings
            21 -> getXTokenClientId
            22 -> getOtp
            8 -> requestMagicLinkParams
            9 -> getPhoneRegionCode
            10 -> requestSavedExperiments
            27 -> webAuthNAuthPerformer
            28 -> webAuthNRegisterPerformer
            29 -> webAuthNAvailabilityPerformer
            else -> null
        } as? Command<Any?>
    }
}

/*
 * Answers whether each kind of event may be reported by reading boolean flags through
 * FlagRepository. Every group property goes through one private check, so the rule that combines
 * the base flag and the group flag lives in a single place. Some properties share one flag.
 */
package com.yandex.passport.internal.features

import com.yandex.passport.internal.flags.BooleanFlag
import com.yandex.passport.internal.flags.FeatureFlags.ReportingFlags
import com.yandex.passport.internal.flags.FlagRepository
import javax.inject.Inject

/**
 * Which event groups may be reported. A group is on only while the base "reporting" flag and
 * the group's own flag are both on; values are read anew on every access.
 */
class ReportingFeature @Inject constructor(private val flagRepository: FlagRepository) {

    /**
     * The && short-circuits: when the base flag is off, the group flag is not read and the answer
     * is false.
     */
    private fun check(flag: BooleanFlag): Boolean =
        flagRepository.get(ReportingFlags.reporting) && flagRepository.get(flag)

    /**
     * Tests only the base flag, so it can be true while every group property is false.
     */
    val isEnabled: Boolean get() = flagRepository.get(ReportingFlags.reporting)

    val isSlothReportingEnabled: Boolean get() = check(ReportingFlags.reportingSloth)
    val isAnnouncementReportingEnabled: Boolean get() = check(ReportingFlags.reportingAnnouncement)
    val isClientReportingEnabled: Boolean get() = check(ReportingFlags.reportingPassportInit)
    val isExceptionReportingEnabled: Boolean get() = check(ReportingFlags.reportingAutoLogin)
    /**
     * Shares reportingAccountUpgrade with fourthFlag, so switching that flag changes both.
     */
    val isFeatureGateReportingEnabled: Boolean get() = check(ReportingFlags.reportingAccountUpgrade)
    val isFlagReportingEnabled: Boolean get() = check(ReportingFlags.reportingExperiments)
    /**
     * Reads the same reportingBackend flag as isNetworkResultReportingEnabled, so the two always
     * agree.
     */
    val isNetworkReportingEnabled: Boolean get() = check(ReportingFlags.reportingBackend)
    val isNetworkResultReportingEnabled: Boolean get() = check(ReportingFlags.reportingBackend)
    val isProfileReportingEnabled: Boolean get() = check(ReportingFlags.reportingUserInfo)
    val isRegistrationReportingEnabled: Boolean get() = check(ReportingFlags.reportingAuthorization)
    val isSmsReportingEnabled: Boolean get() = check(ReportingFlags.reportingBindPhoneNumber)
    val isTrackReportingEnabled: Boolean get() = check(ReportingFlags.reportingSendAuthToTrack)
    val isUrlReportingEnabled: Boolean get() = check(ReportingFlags.reportingGetAuthorizationUrl)

    // Groups named by their place in ReportingFlags.
    val thirdFlag: Boolean get() = check(ReportingFlags.reportingSafeBouncer)
    val fourthFlag: Boolean get() = check(ReportingFlags.reportingAccountUpgrade)
    val nineteenthFlag: Boolean get() = check(ReportingFlags.reportingStash)
    val messageFlag: Boolean get() = check(ReportingFlags.reportingChallenge)
    val analyticsFlag: Boolean get() = check(ReportingFlags.reportingSocial)
    /**
     * Like the others, it is false whenever the base reporting flag is off, whatever
     * reportingXTokenAction holds.
     */
    val accountsRetrievingFlag: Boolean get() = check(ReportingFlags.reportingXTokenAction)
}

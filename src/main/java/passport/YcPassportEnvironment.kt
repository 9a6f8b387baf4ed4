package passport

/**
 * Account environments the app can ask credentials for. CloudApplication maps them by ordinal to
 * the account SDK's environments (PRODUCTION, TEAM_PRODUCTION, TESTING, TEAM_TESTING, RC), so the
 * order matters.
 */
enum class YcPassportEnvironment {
    YC_PASSPORT_PRODUCTION,
    YC_PASSPORT_TEAM_PRODUCTION,
    YC_PASSPORT_TESTING,
    YC_PASSPORT_TEAM_TESTING,
    YC_PASSPORT_RC,
}

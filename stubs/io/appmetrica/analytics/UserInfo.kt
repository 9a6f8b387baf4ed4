// Stand-in for io.appmetrica.analytics.UserInfo (AppMetrica SDK, not served here): the user id the
// reports are attributed to.
package io.appmetrica.analytics

data class UserInfo(val userId: String?)

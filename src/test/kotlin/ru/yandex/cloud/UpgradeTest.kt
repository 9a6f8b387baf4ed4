package ru.yandex.cloud

import com.yandex.passport.api.LoginResult
import com.yandex.passport.internal.ui.bouncer.BouncerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.yandex.passport.R as P

/**
 * A user whose account the backend says must be upgraded signs in through the SDK's login: the
 * bouncer does not end with the account but sends the user to its upgrade page, opened signed in
 * with it (a track the backend opened for the account, going on to the page).
 */
@RunWith(RobolectricTestRunner::class)
class UpgradeTest : StandInLoginTest() {
    @Test
    fun accountToUpgradeIsSentToItsUpgradePage() {
        val alice = passport.addAccount("alice", "secret-1").apply { upgradeStatus = "required" }
        flow.launch().openPassport()
        val bouncer = flow.stack.first { it.first is BouncerActivity }.first
        flow.enter(P.id.edit_login, "alice")
        flow.enter(P.id.edit_password, "secret-1")

        val result = shadowOf(bouncer).let { LoginResult.parseResult(it.resultCode, it.resultIntent) } as LoginResult.Redirect
        val track = passport.tracks.values.single { result.url.contains(it.id) }
        assertEquals(alice.uid, track.grantedUid)
        assertTrue(track.state, track.state!!.startsWith("${passport.baseUrl}/profile/upgrade"))
    }
}

/*
 * Runs sign-in and account switching through LoginFlow with the flow and passport backend that
 * StandInLoginTest provides. It also drives RouteActor directly to check which BouncerWish each
 * set of LoginProperties and store state leads to. signIn finishes a login whose name is already
 * entered. texts and clickText walk the view tree to read labels and to press one.
 */
package ru.yandex.cloud

import android.accounts.Account
import android.app.Instrumentation
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.os.bundleOf
import com.yandex.passport.internal.AccountConstants
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.account.MasterAccount
import com.yandex.passport.internal.core.accounts.AccountUserData
import com.yandex.passport.internal.core.accounts.AndroidAccountManagerHelper
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.properties.LoginProperties
import com.yandex.passport.internal.ui.bouncer.model.AccountItem
import com.yandex.passport.internal.ui.bouncer.model.BouncerAction
import com.yandex.passport.internal.ui.bouncer.model.BouncerData
import com.yandex.passport.internal.ui.bouncer.model.BouncerStoreState
import com.yandex.passport.internal.ui.bouncer.model.BouncerWish
import com.yandex.passport.internal.ui.bouncer.model.ChallengeState
import com.yandex.passport.internal.ui.bouncer.model.middleware.RouteActor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.jsbridge.WebAppBridge
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.ui.bouncer.BouncerActivity
import kotlinx.coroutines.runBlocking
import locator.AppProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity
import com.yandex.passport.R as P

/**
 * A console user signed in through the SDK switches accounts from the page: the logout leads to the
 * login screen, which starts the SDK again; its bouncer lists the device's accounts, "Add account"
 * signs in a second one, and the console opens as that account.
 */
@RunWith(RobolectricTestRunner::class)
class AccountSwitchTest : StandInLoginTest() {
    @Test
    fun consoleUserSwitchesToSecondAccount() {
        val app = flow.app
        // Accounts exist only on the backend until signed in; the passwords are those signIn
        // enters below.
        val alice = passport.addAccount("alice", "secret-1")
        val bob = passport.addAccount("bob", "secret-2")

        flow.launch().openPassport().enter(P.id.edit_login, "alice")
        signIn(flow, "secret-1")
        assertEquals(alice.uid, currentUid())

        val main = flow.top as YCMCMainActivity
        val bridge = shadowOf(main.getWebView()).getJavascriptInterface(YCMCMainActivity.BRIDGE_NAME) as WebAppBridge
        // Calls switchAccount on a new thread and joins it, so the call starts off the main
        // thread. join waits only for the call itself; work it posts to the main looper runs in
        // the settle loop below.
        Thread { bridge.switchAccount() }.apply { start(); join() }
        // The logout calls the console off the main thread; then the login screen starts the SDK.
        for (i in 0 until 10) if (flow.top !is BouncerActivity || texts(flow.top.window.decorView).size < 2) flow.settle()

        // The bouncer's account list, alice on it, and its "Add account"
        val list = flow.top as BouncerActivity
        // Texts in depth-first view order. bob exists only on the backend so far, so the list
        // shows the title and then alice.
        val texts = texts(list.window.decorView)
        assertEquals(listOf(app.getString(P.string.passport_account_selector_title), "alice"), texts.take(2))
        // clickText's result is ignored; if no shown view has that text, nothing is clicked and
        // the login entry below fails.
        clickText(list.window.decorView, app.getString(P.string.passport_account_selector_add_account))
        flow.settle()
        flow.enter(P.id.edit_login, "bob")
        signIn(flow, "secret-2")
        // After the second sign-in the SDK's current account is bob, not alice.
        assertEquals(bob.uid, currentUid())
    }

    /** The console screen keeps the signed-in account in its saved state, for a recreated screen to restore. */
    @Test
    fun consoleSavesSignedInAccount() {
        val alice = passport.addAccount("alice", "secret-1")
        flow.launch().openPassport().enter(P.id.edit_login, "alice")
        signIn(flow, "secret-1")
        val state = Bundle()
        // Calls the activity's onSaveInstanceState into state. getLong returns 0 for a missing
        // key, so an unsaved uid fails the equality.
        Instrumentation().callActivityOnSaveInstanceState(flow.top, state)
        assertEquals(alice.uid, state.getLong("selectedAccountUid"))
    }

    /** The route of the loaded accounts (RouteActActionContinuation's rules), for the requests that change it. */
    @Test
    fun routeOfLoadedAccounts() {
        val app = RuntimeEnvironment.getApplication()
        // Writes two accounts straight into the Android account manager, each with a master token
        // "mt-<uid>", a serialized PRODUCTION Uid and a user-info JSON body. For example, uid 1
        // becomes account "ann" with token "mt-1".
        for ((uid, login) in listOf(1L to "ann", 2L to "ben")) {
            val json = JSONObject().put("uid", uid).put("display_login", login).put("primary_alias_type", 1)
            AndroidAccountManagerHelper(app).addAccount(
                Account(login, AccountConstants.ACCOUNT_TYPE), "mt-$uid",
                bundleOf(AccountUserData.UID to Uid.of(Environment.PRODUCTION, uid).toSerializedString(), AccountUserData.USER_INFO_BODY to json.toString()),
            )
        }
        currentUid() // the client API's first call starts the SDK's component
        val global = PassportDi.getPassportProcessGlobalComponent()
        // Destructuring expects the retriever to list at least two accounts, ann first; with
        // fewer, component2 throws.
        val (ann, ben) = global.accountsRetriever.getAccount().accounts
        val plain = LoginProperties.Builder().build()
        // Builds BouncerData from the given properties and accounts, each wrapped as an
        // AccountItem.Account with an empty list. It feeds a single Route wish to RouteActor
        // against a state flow holding state, and returns the first wish the actor emits.
        fun route(properties: LoginProperties, state: BouncerStoreState = BouncerStoreState(), accounts: List<MasterAccount> = listOf(ann, ben)) =
            runBlocking {
                val data = BouncerData(properties, accounts.map { AccountItem.Account(it, emptyList()) }, emptyList(), null, null, true, false, true)
                RouteActor(global.currentAccountManager).act(flowOf(BouncerWish.Route(data)), MutableStateFlow(state)).first()
            }

        // With no current account and two accounts, plain properties show the account list.
        assertTrue(route(plain) is BouncerWish.ShowAccounts)
        global.currentAccountManager.setCurrentAccount(ann)
        // Once ann is current, the same plain properties challenge ann instead of listing.
        assertEquals(ann.uid, (route(plain) as BouncerWish.Challenge).uid)
        // skipCurrentAccount ignores the current account, and so does a state whose challenge has
        // already passed; both fall back to the list.
        assertTrue(route(plain.copy(skipCurrentAccount = true)) is BouncerWish.ShowAccounts)
        assertTrue(route(plain, BouncerStoreState(challengeState = ChallengeState.PASSED)) is BouncerWish.ShowAccounts)
        // forcedUid picks ben even while ann is current and skipping is set.
        assertEquals(ben.uid, (route(plain.copy(skipCurrentAccount = true, forcedUid = ben.uid)) as BouncerWish.Challenge).uid)
        // An empty account list goes straight to login, even with a current account.
        assertTrue(route(plain, accounts = emptyList()) is BouncerWish.StartLogin)
        global.currentAccountManager.setCurrentAccount(null)
        // With no current account, each of these three properties alone leads to login rather than
        // to the list of two accounts.
        assertTrue(route(plain.copy(loginHint = "ann")) is BouncerWish.StartLogin)
        assertTrue(route(plain.copy(isAdditionOnlyRequired = true)) is BouncerWish.StartLogin)
        assertTrue(route(plain.copy(loginTarget = "registration")) is BouncerWish.StartLogin)
        // A relogin opens the login screens on its account (DomikActivity shows the relogin screen for it).
        val relogin = runBlocking {
            // The relogin goes in as a BouncerAction.StartRelogin instead of a Route wish; the
            // state holds the plain properties.
            val state = MutableStateFlow(BouncerStoreState(loginProperties = plain))
            RouteActor(global.currentAccountManager).act(flowOf(BouncerAction.StartRelogin(ben, Environment.PRODUCTION, null, false)), state).first()
        } as BouncerWish.StartLogin
        // Compares all four fields as one list, so a failure shows them together: ben as selected
        // and relogin account, ben's uid as selectedUid, and isRelogin true.
        assertEquals(listOf(ben, ben, ben.uid, true), listOf(relogin.selectedAccount, relogin.reloginAccount, relogin.properties.selectedUid, relogin.isRelogin))
    }

    /**
     * Expects the login already entered. Enters the password, declines the PIN offer if its dialog
     * is showing, then requires the console on top.
     */
    private fun signIn(flow: LoginFlow, password: String) {
        flow.enter(P.id.edit_password, password)
        // completeLogin offers a PIN once; declining opens the console
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
            ?.getButton(DialogInterface.BUTTON_NEGATIVE)?.performClick()
        flow.settle()
        assertEquals(YCMCMainActivity::class.java, flow.top.javaClass)
    }

    /**
     * Null when the SDK has no current account; otherwise the uid's numeric value.
     */
    private fun currentUid() = runBlocking { AppProviders.passportProvider.getCurrentAccount() }?.uid?.value

    /**
     * Collects in depth-first child order, from every TextView and subclass. Hidden views count
     * too, unlike in clickText.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * any stops at the first match, so only the first shown TextView with exactly this text is
     * clicked. Returns whether a click happened.
     */
    private fun clickText(view: View, text: String): Boolean = when (view) {
        is ViewGroup -> (0 until view.childCount).any { clickText(view.getChildAt(it), text) }
        is TextView -> (view.text.toString() == text && view.isShown).also { if (it) view.performClick() }
        else -> false
    }
}

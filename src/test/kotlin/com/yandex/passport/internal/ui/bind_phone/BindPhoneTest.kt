/*
 * Walks the bind-phone screens through LoginFlow. The test signs ann in, builds the intent with
 * PassportContracts' bindPhoneContract for her uid, starts GlobalRouterActivity with it and lets
 * the flow follow the fragments. enter submits the number and typeCode sets the code and settles.
 * After each step, the current fragment's class shows where the flow stands. The same contract
 * then parses the router's result, so the check matches what a calling app would receive.
 */
package com.yandex.passport.internal.ui.bind_phone

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.yandex.passport.R
import com.yandex.passport.api.LoginResult
import com.yandex.passport.api.PassportContracts
import com.yandex.passport.internal.Environment
import com.yandex.passport.internal.di.PassportDi
import com.yandex.passport.internal.entities.Uid
import com.yandex.passport.internal.entities.UserCredentials
import com.yandex.passport.internal.impl.BaseImpl
import com.yandex.passport.internal.methods.ApiMethod
import com.yandex.passport.internal.methods.DeviceAccountManager
import com.yandex.passport.internal.methods.requester.MethodRequester
import com.yandex.passport.internal.properties.BindPhoneProperties
import com.yandex.passport.internal.ui.bind_phone.phone_number.BindPhoneNumberFragment
import com.yandex.passport.internal.ui.bind_phone.sms.BindPhoneSmsFragment
import com.yandex.passport.internal.ui.router.GlobalRouterActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.yandex.cloud.LoginFlow
import standin.PassportBackend

/**
 * The SDK's bind-phone intent for a signed-in account: the number is sent, a wrong SMS code stays on the
 * code screen with its error, the right one binds the number on the backend and the caller gets the
 * account with the bound number.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceAccountManager::class])
class BindPhoneTest {
    /**
     * Holds the application and the activity stack that screen(), fragment and settle work on.
     */
    private val flow = LoginFlow()
    private val app = flow.app

    @Before
    @After
    fun dropComponent() {
        PassportDi.component = null
    }

    /**
     * No confirm button is clicked: the code screen acts on the text itself, and settle lets the
     * resulting request finish.
     */
    private fun typeCode(code: String) {
        flow.screen().findViewById<EditText>(R.id.input_code).setText(code)
        flow.settle()
    }

    @Test
    fun phoneIsBoundAfterRightCode() {
        val backend = PassportBackend().start().also { it.pointSdkAt(app) }
        val ann = backend.addAccount("ann", "secret-1")
        try {
            runBlocking { MethodRequester(app).request(ApiMethod.AuthorizeByUserCredentialsMethod(UserCredentials(Environment.PRODUCTION, "ann", "secret-1", null))).getOrThrow() }
            val contract = PassportContracts(BaseImpl()).bindPhoneContract()
            val request = contract.createIntent(app, BindPhoneProperties.BindPhonePropertiesBuilder().apply {
                uid = Uid.of(Environment.PRODUCTION, ann.uid)
                // With the number editable, the flow is expected to open on the number entry
                // screen, which the assertion below checks.
                isPhoneEditable = true
            })
            val router = Robolectric.buildActivity(GlobalRouterActivity::class.java, request).setup().get()
            // Registers the router with the flow so that fragment and screen() follow what it
            // opens.
            flow.stack.add(router to request)
            flow.settle()
            assertEquals(BindPhoneNumberFragment::class.java, flow.fragment.javaClass)

            // The number is typed formatted; the backend and the later checks see it normalized to
            // +79001234567.
            flow.enter(R.id.edit_phone_number, "+7 900 123-45-67")
            assertEquals(BindPhoneSmsFragment::class.java, flow.fragment.javaClass)

            // Any code other than the one sent serves as a wrong code. The flow must stay on the
            // SMS screen with the invalid-code error and bind nothing.
            typeCode("000000")
            assertEquals(BindPhoneSmsFragment::class.java, flow.fragment.javaClass)
            val error = flow.screen().findViewById<TextView>(R.id.text_error)
            assertEquals(View.VISIBLE to app.getString(R.string.passport_error_code_invalid), error.visibility to error.text.toString())
            assertNull(ann.phone)

            // Takes the latest SMS the backend recorded for the normalized number, so a resent
            // code wins over an older one.
            typeCode(backend.sms.last { it.phone == "+79001234567" }.code)
            assertEquals("+79001234567", ann.phone)
            // Parsed by the same contract that built the intent, the router's result is a success
            // that carries both the uid and the bound number.
            val result = contract.parseResult(shadowOf(router).resultCode, shadowOf(router).resultIntent) as LoginResult.Success
            assertEquals(ann.uid to "+79001234567", result.uid.value to result.phoneNumber)
        } finally {
            backend.stop()
        }
    }
}

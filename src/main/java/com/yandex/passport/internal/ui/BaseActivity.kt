package com.yandex.passport.internal.ui

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.yandex.passport.R

/** Base of the account SDK's activities. */
open class BaseActivity : AppCompatActivity() {

    /** Shows the action bar's back arrow; pressing it goes back ([onOptionsItemSelected]). */
    fun displayHomeAsUp() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /** Closes the screen once the login flow is over, sliding it out (not the system close animation). */
    fun finishScreen() {
        finish()
        overridePendingTransition(0, R.anim.passport_slide_right_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

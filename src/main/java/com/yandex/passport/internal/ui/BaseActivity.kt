package com.yandex.passport.internal.ui

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity

/** Base of the account SDK's activities. */
open class BaseActivity : AppCompatActivity() {

    /** Shows the action bar's back arrow; pressing it goes back ([onOptionsItemSelected]). */
    fun displayHomeAsUp() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

/*
 * Launch step that continues only if the core application finished initializing, then opens
 * YCMCMainActivity and closes itself.
 */
package ru.yandex.cloud.pages

import android.content.Intent
import android.os.Bundle
import contract.CoreApplication
import ru.yandex.cloud.mobile_core.core_app.pages.main.YCMCMainActivity

/**
 * Entry activity: checks that the core app is initialized and forwards to [YCMCMainActivity].
 */
class MainActivity : androidx.appcompat.app.AppCompatActivity() {    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as CoreApplication
        // Throws here, so the main screen never opens with an uninitialized core.
        if (!app.core.initialized) {
            throw java.lang.Exception("CoreApp hasn't been properly initialized")
        }
        startActivity(Intent(this, YCMCMainActivity::class.java))
        finish()
    }
}

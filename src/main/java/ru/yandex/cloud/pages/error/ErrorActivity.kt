/*
 * Shows a full-screen error whose wording depends on the AppErrorType passed in the intent, and
 * hands the retry button to RetryClickListener. NO_CONNECTION gets connection-specific text; every
 * other type shares the generic title and description.
 */
package ru.yandex.cloud.pages.error

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cloud.app.core.pages.error.AppErrorType
import cloud.app.core.pages.error.RetryClickListener
import ru.yandex.cloud.R

open class ErrorActivity : AppCompatActivity() {

    /**
     * Public but assigned only in onCreate, so reading them earlier throws.
     */
    lateinit var titleView: TextView
    lateinit var descriptionView: TextView
    lateinit var retryButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)

        titleView = findViewById(R.id.error_title)
        descriptionView = findViewById(R.id.error_description)
        retryButton = findViewById(R.id.retry_button)

        // The starting intent must carry an AppErrorType under "type"; a missing extra makes this
        // non-null cast throw.
        val type = intent.getSerializableExtra("type") as AppErrorType
        when (type) {
            AppErrorType.NO_CONNECTION -> {
                titleView.text = getString(R.string.error_title_no_connection)
                descriptionView.text = getString(R.string.error_description_no_connection)
            }
            else ->  {
                titleView.text = getString(R.string.error_title)
                descriptionView.text = getString(R.string.error_description)
            }
        }

        retryButton.setOnClickListener(RetryClickListener(this))
    }

    companion object {
        const val defaultCode = 0
    }
}

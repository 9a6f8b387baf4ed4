/*
 * Shows an error screen whose title and text come from the AppErrorType in the "type" extra.
 * Integrity errors get their own strings, and every other type gets the file system strings. The
 * retry button is the only way this screen sets a result.
 */
package ru.yandex.cloud.mobile_core.core_app.pages.error

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.models.AppErrorType
import ru.yandex.cloud.mobile_core.core_app.R

/**
 * Страница, отображающаяся при ошибке приложения.
 */
open class YCMCErrorActivity : AppCompatActivity() {

    private lateinit var title: TextView
    private lateinit var description: TextView
    private lateinit var retryButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_error_view)

        /*
          Инициализация всех полей и кнопок
         */
        title = findViewById(R.id.error_title)
        description = findViewById(R.id.error_description)
        retryButton = findViewById(R.id.retry_button)

        // The extra is read as a Serializable and cast to AppErrorType; only INTEGRITY_ERROR has
        // its own branch.
        when (intent.getSerializableExtra("type") as AppErrorType) {
            AppErrorType.INTEGRITY_ERROR -> {
                title.text = getString(R.string.ERROR_INTEGRITY)
                description.text = getString(R.string.ERROR_INTEGRITY_DESCRIPTION)
            }

            else -> {
                title.text = getString(R.string.ERROR_FILE_SYSTEM)
                description.text = getString(R.string.ERROR_FILE_SYSTEM_DESCRIPTION)
            }
        }
        // Retry answers OK, so the main screen checks again and loads the console; back cancels.
        retryButton.setOnClickListener {
            setResult(RESULT_OK)
            // Finishing after the transition plays any exit transition before the RESULT_OK result
            // reaches the caller.
            finishAfterTransition()
        }
    }

    companion object {
        const val DEFAULT_ERROR_CODE = 0
    }

}

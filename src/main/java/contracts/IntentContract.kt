package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import results.ResultCode

/**
 * Starts the given [intent] for result and hands back the raw answer.
 */
class IntentContract(private val intent: Intent) : ActivityResultContract<Unit, IntentResult>() {

    override fun createIntent(context: Context, input: Unit): Intent = intent

    override fun parseResult(resultCode: Int, intent: Intent?): IntentResult =
        IntentResult(ResultCode(resultCode), intent)
}

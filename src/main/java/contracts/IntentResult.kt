package contracts

import android.content.Intent
import results.ResultCode

/**
 * What an activity started for result answered: its result code and data.
 */
class IntentResult(val code: ResultCode, val data: Intent?)

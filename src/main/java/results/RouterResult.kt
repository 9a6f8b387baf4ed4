package results

import android.content.Intent

/**
 * What a screen started by the global router answered: its result code and data, handed on
 * unchanged to the router's caller.
 */
data class RouterResult(val resultCode: ResultCode, val intent: Intent?)

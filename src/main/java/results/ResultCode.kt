package results

/**
 * An activity result code (Activity.RESULT_OK, RESULT_CANCELED or a custom one).
 */
@JvmInline
value class ResultCode(val value: Int)

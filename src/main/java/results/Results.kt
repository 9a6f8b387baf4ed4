package results

/** A successful [Result] of [value]. */
internal object Results {
    fun <T> success(value: T): Result<T> = Result.success(value)
}

package result

/**
 * Outcome of a command: a value or an error.
 */
sealed class CommandResult<out S, out F> {
    data class Success<out S>(val value: S) : CommandResult<S, Nothing>()

    data class Failure<out F>(val error: F) : CommandResult<Nothing, F>()
}

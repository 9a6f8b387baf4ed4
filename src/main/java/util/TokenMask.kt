package util

/**
 * Hides a secret token for logs and reports: only the first and last few characters stay
 * readable; a short token is replaced entirely.
 */
fun maskToken(token: String): CharSequence {
    val keep = 4
    if (token.length <= keep * 2) {
        return "*".repeat(token.length)
    }
    return StringBuilder(token.length)
        .append(token, 0, keep)
        .append("*".repeat(token.length - keep * 2))
        .append(token, token.length - keep, token.length)
}

/*
 * Holds a result together with a handler that takes a Throwable; equals, hashCode and toString all
 * use both fields.
 */
package R4

class CompletedWithCancellation(
    @JvmField val onCancellation: (Throwable) -> Unit,
    @JvmField val result: Any?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CompletedWithCancellation) {
            return false
        }
        if (result != other.result) {
            return false
        }
        if (onCancellation != other.onCancellation) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null result counts as 0, so the hash then equals the handler's hash alone.
        return (result?.hashCode() ?: 0) * 31 + onCancellation.hashCode()
    }

    override fun toString(): String {
        return "CompletedWithCancellation(result=$result, onCancellation=$onCancellation)"
    }
}

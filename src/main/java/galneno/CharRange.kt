/*
 * A closed range of chars that is empty when start is greater than endInclusive. All empty ranges
 * compare equal and share one hash.
 */
package galneno

/**
 * A range of values of type `Char`.
 */
public class CharRange(
    public override val start: Char,
    public override val endInclusive: Char
) : ClosedRange<Char> {
    /**
     * EMPTY uses start 1 and end 0, so isEmpty is true.
     */
    public companion object {
        /**
         * An empty range of values of type Char.
         */
        public val EMPTY: CharRange = CharRange('\u0001', '\u0000')
    }

    public override operator fun contains(value: Char): Boolean = start <= value && value <= endInclusive

    public override fun isEmpty(): Boolean = start > endInclusive

    /**
     * Empty ranges compare equal whatever their bounds, so 'b'..'a' equals EMPTY.
     */
    public override fun equals(other: Any?): Boolean = other is CharRange && (isEmpty() && other.isEmpty() ||
            start == other.start && endInclusive == other.endInclusive)

    /**
     * For 'a'..'b', the hash is 31*97+98 = 3105. Every empty range hashes to -1, which matches
     * equals.
     */
    public override fun hashCode(): Int = if (isEmpty()) -1 else (31 * start.code + endInclusive.code)

    public override fun toString(): String = "$start..$endInclusive"
}

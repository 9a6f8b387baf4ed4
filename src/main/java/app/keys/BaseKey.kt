package app.keys

/** A cache key: subclasses compare and hash by their fields. */
abstract class BaseKey {
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int
}

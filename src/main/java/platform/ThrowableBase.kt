package platform

/**
 * The platform helpers' base (Kotlin's PlatformImplementations): [addSuppressed] attaches
 * [exception] to [cause] through Throwable.addSuppressed, looked up by reflection because old
 * platforms lack it (then nothing is attached).
 */
open class ThrowableBase {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        addSuppressedMethod?.invoke(cause, exception)
    }

    private companion object {
        val addSuppressedMethod = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }
    }
}

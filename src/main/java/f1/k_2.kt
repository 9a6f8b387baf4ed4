package f1

/** A holder of values that can say whether it is trivially satisfied. */
interface k_2 {
    fun f(): Boolean

    fun e(): List<*>
}

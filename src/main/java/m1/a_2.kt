package m1

/** One value of a list-backed Feature; [c] tells whether it holds. */
interface a_2 {
    fun c(): Boolean
}

package app.nativemethods

/** Result of the PIN screen: [confirm] gets true when the PIN or biometry was accepted. */
fun interface ConfirmationListener {
    fun confirm(confirmed: Boolean)
}

package app.tasks

/** Thrown where a `when` over the values of an enum or sealed type meets one that no branch names. */
class IllegalEnumValueException : IllegalStateException("Unexpected enum value")

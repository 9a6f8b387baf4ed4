package auth

/** Stored names of the sign-in types: 1 is the account SDK ("passport"), 2 a federation ("sso"). */
object AuthType {
    fun toAuthType(type: Int): String? = when (type) {
        1 -> "passport"
        2 -> "sso"
        else -> null
    }
}

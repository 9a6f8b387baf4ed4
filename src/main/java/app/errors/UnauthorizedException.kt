package app.errors

import java.io.IOException

/** The console API answered 4xx: the session is not (or no longer) signed in. */
class UnauthorizedException(message: String) : IOException(message)

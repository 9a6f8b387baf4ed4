package errors

import java.io.PrintWriter
import java.io.StringWriter

/** The throwable with its stack trace (and causes), as printStackTrace writes it. */
fun throwableToString(th: Throwable): String {
    val writer = StringWriter()
    PrintWriter(writer).use { th.printStackTrace(it) }
    return writer.toString()
}

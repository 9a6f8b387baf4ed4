/*
 * Turns a throwable into a compact text report. The report holds the top exception with at most
 * four frames, a count of the skipped middle causes, and the full trace of the deepest cause. All
 * output goes through LimitedPrintWriter, which cuts any printed line longer than 250 characters.
 */
package app.support

import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import java.util.Locale
import kotlin.math.min

object ThrowableFormatter {

    private const val MAX_LINE_LENGTH = 250

    private const val MAX_STACK_FRAME_COUNT = 4

    // Print writer that cuts lines longer than MAX_LINE_LENGTH
    class LimitedPrintWriter(writer: Writer) : PrintWriter(writer) {

        override fun println(x: CharArray) = if (x.size > MAX_LINE_LENGTH) println(String(x)) else super.println(x)

        override fun println(s: String?) {
            // A long line keeps its first 250 characters, followed by a cut marker.
            if (s != null && s.length > MAX_LINE_LENGTH) super.println(s.take(MAX_LINE_LENGTH) + "...(cut)")
            else super.println(s)
        }

        override fun println(o: Any?) = println(o.toString())

    }

    @JvmStatic
    @Throws(IOException::class)
    fun formatThrowable(throwable: Throwable): String {
        val sw = StringWriter()
        val pw = LimitedPrintWriter(sw)

        // Number of causes in the chain, capped at 1
        var maxCauseDepth = -1
        var cause: Throwable? = throwable
        while (cause != null) {
            cause = cause.cause
            maxCauseDepth++
        }
        // With no cause this stays 0, so the first loop is skipped and only the full trace below
        // is printed.
        if (maxCauseDepth >= 1) maxCauseDepth = 1

        var omittedCauses = 0
        var curCause: Throwable? = throwable
        while (curCause != null && maxCauseDepth > 0) {
            pw.println(curCause)
            val stackTrace = curCause.stackTrace
            for (index in 0 until min(stackTrace.size, MAX_STACK_FRAME_COUNT)) {
                pw.println("\tat ${stackTrace[index]}")
            }
            curCause = curCause.cause
            maxCauseDepth--
            pw.print("Caused by: ")
        }
        // Walks to the root cause and counts the ones it skips: for A→B→C→D the first loop leaves
        // B, then this loop counts 2 and stops at D.
        while (curCause?.cause != null) {
            omittedCauses++
            curCause = curCause!!.cause
        }
        if (omittedCauses != 0)
            pw.println(String.format(Locale.US, "... %d intermediate causes were omitted.", omittedCauses))

        curCause?.let {
            it.cause
            // no need to duplicate first exception
            if (throwable !== it && omittedCauses != 0) pw.print("Caused by: ")
            it.printStackTrace(pw)
        }

        return sw.toString().also { pw.close() }
    }

}

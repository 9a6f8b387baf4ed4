/*
 * Adds a suppressed exception to a cause. It chooses the path by the Android SDK level, which
 * SdkVersion reads once by reflection. Levels below 19 use the inherited ThrowableBase
 * implementation. An unknown level, or level 19 and up, calls java.lang.Throwable.addSuppressed
 * directly.
 */
package app.errors

import platform.ThrowableBase

open class ThrowableSuppressor : ThrowableBase() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkInt = SdkVersion.sdkInt
        // A null level also takes the direct call. For example, level 18 goes to the base class,
        // while level 19 and null both go to java.lang.Throwable.
        if (sdkInt != null && sdkInt < 19) {
            super.addSuppressed(cause, exception)
        } else {
            (cause as java.lang.Throwable).addSuppressed(exception)
        }
    }

    // Android SDK level read by reflection; null when it can't be read or isn't positive.
    object SdkVersion {
        /**
         * Computed once, when SdkVersion is first accessed.
         */
        val sdkInt: Int? = readSdkInt()

        private fun readSdkInt(): Int? {
            var result: Int? = null
            try {
                val buildClass = Class.forName("android.os.Build\$VERSION")
                val sdkIntField = buildClass.getField("SDK_INT")
                val value = sdkIntField.get(null)
                if (value is Int) {
                    result = value
                }
            } catch (ignored: Throwable) {
            }
            return if (result.checkGreaterThanZero()) result else null
        }

        private fun Int?.checkGreaterThanZero(): Boolean {
            return this != null && this > 0
        }
    }
}

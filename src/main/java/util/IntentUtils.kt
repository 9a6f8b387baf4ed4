package util

import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Intents the SDK builds for its own components. */
object IntentUtils {
    /** An explicit intent for [cls] in [context]'s package, carrying [extras]. */
    @JvmStatic
    fun createIntent(context: Context, cls: Class<*>, extras: Bundle): Intent =
        Intent(context, cls).putExtras(extras)
}

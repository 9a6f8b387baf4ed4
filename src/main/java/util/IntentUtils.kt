package util

import android.content.Context
import android.content.Intent
import android.os.Bundle

object IntentUtils {
    /** An explicit intent for the component [cls] of this app, carrying [extras]. */
    @JvmStatic
    fun createIntent(context: Context, cls: Class<*>, extras: Bundle): Intent = Intent(context, cls).putExtras(extras)
}

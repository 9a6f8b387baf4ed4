package extensions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** An explicit intent for [cls] carrying [extras]. */
fun intentOf(context: Context, cls: Class<*>, extras: Bundle): Intent =
    Intent(context, cls).putExtras(extras)

/** Sets the background to the colour resource [colorRes], resolved against the view's theme. */
fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

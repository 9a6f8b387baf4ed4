package com.yandex.passport.common.resources

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

/** An icon given by its drawable resource [resId]. */
class ResourceIcon(val resId: Int) {

    companion object {
        /** The drawable [resId] in [context]'s theme; throws when it can't be loaded. */
        @JvmStatic
        fun getDrawable(context: Context, resId: Int): Drawable =
            ResourcesCompat.getDrawable(context.resources, resId, context.theme)
                ?: throw IllegalArgumentException("no drawable for resource $resId")
    }
}

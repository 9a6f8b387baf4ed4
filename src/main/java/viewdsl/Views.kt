package viewdsl

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View

/**
 * [ctx] themed with [theme], or [ctx] itself when no theme is given.
 */
fun wrapCtxIfNeeded(ctx: Context, theme: Int): Context =
    if (theme == 0) ctx else ContextThemeWrapper(ctx, theme)

/**
 * Creates a view of type [V] through its (Context, AttributeSet, Int, Int) constructor, or its
 * (Context) one when no style is given.
 */
inline fun <reified V : View> createView(ctx: Context, defStyleAttr: Int, defStyleRes: Int): V {
    val type = V::class.java
    return if (defStyleAttr == 0 && defStyleRes == 0) {
        type.getConstructor(Context::class.java).newInstance(ctx)
    } else {
        type.getConstructor(Context::class.java, AttributeSet::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            .newInstance(ctx, null, defStyleAttr, defStyleRes)
    }
}

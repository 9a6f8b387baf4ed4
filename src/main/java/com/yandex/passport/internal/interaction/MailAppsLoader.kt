/*
 * Holds a context, a result callback and a main-thread Handler for loading mail apps in the
 * background, and offers drawableToBitmap to turn app icons of any Drawable type into Bitmaps.
 */
package com.yandex.passport.internal.interaction

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.yandex.passport.internal.ui.domik.openwith.OpenWithItem

/**
 * Контекст, колбэк и Handler главного потока для загрузки списка почтовых приложений.
 */
internal class MailAppsLoader(val context: Context, val onLoaded: (List<OpenWithItem>) -> Unit) : BaseInteraction() {

    /**
     * Bound to the main looper, so work started on a background thread can post its results back
     * to the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    companion object {

        @JvmStatic
        fun drawableToBitmap(drawable: Drawable): Bitmap {
            var createBitmap: Bitmap? = null
            if (drawable is BitmapDrawable) {
                val bitmap = (drawable as BitmapDrawable).getBitmap()
                if (bitmap != null) {
                    return bitmap
                }
            }

            // Drawables without a size, such as a plain color, report -1 here and fall through to
            // the 1x1 fallback; a 48x48 icon yields a 48x48 ARGB_8888 bitmap.
            if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                createBitmap =
                    Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            }
            if (createBitmap == null) {
                createBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }

            val canvas = Canvas(createBitmap!!)
            // The bounds cover the whole bitmap, so the drawable fills it when drawn.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)

            return createBitmap
        }
    }
}

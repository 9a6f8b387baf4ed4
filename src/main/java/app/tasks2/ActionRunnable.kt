/*
 * Runnable that picks one of several deferred actions by an integer kind and casts target to the
 * matching type. The longest path builds emoji metadata from a fetched font under trace sections
 * and reports either the result or any Throwable to the loader's h, always under the loader's d
 * lock. The final branch starts or restarts a middleware's scheduler depending on whether it
 * already started and whether its storage is ready.
 */
package app.tasks2

import android.os.Trace
import androidx.emoji2.text.m_2
import app.util.MetadataParser
import com.yandex.passport.internal.social.GoogleNativeSocialAuthActivity
import com.yandex.passport.internal.widget.TemporaryErrorView
import com.yandex.pulse.metrics.CheckConnectionMiddlewareFlow
import graphics.FontFileMapper
import graphics.TypefaceHelper
import java.nio.MappedByteBuffer

/**
 * kind fixes the cast applied to target, so a target of the wrong type throws ClassCastException
 * inside run().
 */
class ActionRunnable(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as Callback).call()
            1 -> {
                val loader = target as androidx.emoji2.text.l_2.b_2
                synchronized(loader.d) {
                    // Returns without work when h is already null, checked under the same lock
                    // used for every later access to h.
                    if (loader.h == null) return
                }
                try {
                    val result = loader.d()
                    if (result.resultCode == 2) {
                        synchronized(loader.d) {}
                    }
                    // Any non-zero result code becomes an exception, which the catch below sends
                    // down the failure path.
                    if (result.resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. (${result.resultCode})")
                    }
                    // Both trace sections end in finally blocks, so they close in reverse order
                    // even when creating the typeface, mapping the file or parsing fails.
                    val repo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceHelper.create(loader.a, arrayOf(result), 0)
                        val buffer: MappedByteBuffer? = FontFileMapper.map(loader.a, result.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            m_2(typeface, MetadataParser.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // h is read again under the lock and may be null by now; the safe call then
                    // skips the notification.
                    synchronized(loader.d) {
                        loader.h?.b(repo)
                    }
                    loader.b()
                } catch (throwable: Throwable) {
                    // Every Throwable from the steps above, including the result-code and file
                    // errors, goes to h's a instead of escaping run(); b() follows exactly as on
                    // success.
                    synchronized(loader.d) {
                        loader.h?.a(throwable)
                    }
                    loader.b()
                }
            }
            2 -> (target as GoogleNativeSocialAuthActivity).continueAuth()
            3 -> (target as TemporaryErrorView).hideError()
            else -> {
                // Any kind other than 0 to 3 lands here.
                val middleware = target as CheckConnectionMiddlewareFlow
                // Started: reset and start again. Not started and storage not ready: prepare,
                // restore, start and mark started. Not started but ready: restore and start
                // without setting started, so a later run takes this path again.
                if (middleware.started) {
                    middleware.scheduler.reset()
                    middleware.scheduler.start()
                } else if (!middleware.state.storage.isReady()) {
                    middleware.prepare()
                    middleware.state.restore()
                    middleware.scheduler.start()
                    middleware.started = true
                } else {
                    middleware.state.restore()
                    middleware.scheduler.start()
                }
            }
        }
    }
}

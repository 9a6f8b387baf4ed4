package tasks

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Runs legacy background work ([runInBackground]) on a shared pool and hands results back on the
 * main thread ([runOnMain]).
 */
class TaskScheduler {

    fun runInBackground(block: () -> Unit): Future<*> = background.submit(block)

    fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }

    private companion object {
        val background: ExecutorService = Executors.newCachedThreadPool()
        val main = Handler(Looper.getMainLooper())
    }
}

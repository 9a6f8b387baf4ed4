package utils

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

private val launcherCounter = AtomicInteger()

/**
 * Registers [contract] in the activity's result registry at any time (not only before STARTED,
 * as registerForActivityResult requires). The caller unregisters the launcher when done.
 */
fun <I, O> registerForResult(
    activity: ComponentActivity,
    contract: ActivityResultContract<I, O>,
    callback: (O) -> Unit,
): ActivityResultLauncher<I> {
    val key = "passport_result_${launcherCounter.incrementAndGet()}_${UUID.randomUUID()}"
    return activity.activityResultRegistry.register(key, contract) { callback(it) }
}

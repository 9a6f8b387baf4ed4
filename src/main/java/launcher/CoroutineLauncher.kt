package launcher

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult

/** Builds the activity results the SDK's screens finish with. */
object CoroutineLauncher {
    /** [code] with [extras] in its data intent. */
    @JvmStatic
    fun result(code: Int, extras: Bundle): ActivityResult = ActivityResult(code, Intent().putExtras(extras))

    /** [code] with no data. */
    @JvmStatic
    fun resultCode(code: Int): ActivityResult = ActivityResult(code, null)
}

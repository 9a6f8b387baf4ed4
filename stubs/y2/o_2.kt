// Stand-in for play-services-auth's internal callback binder (no public class): the service's answer
// completes the caller's task.
package y2

import android.os.Binder
import android.os.Parcel
import com.google.android.gms.tasks.TaskCompletionSource

class o_2(private val source: TaskCompletionSource<Any?>) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        source.trySetResult(null)
        return true
    }
}

// Stand-in for play-services-auth's internal Identity service proxy (no public class).
package y2

import android.os.IBinder

class f(remote: IBinder) : D2.a_2(remote, DESCRIPTOR) {
    companion object {
        const val DESCRIPTOR = "y2.f"
    }
}

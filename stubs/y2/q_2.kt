// Stand-in for play-services-auth's internal Identity client (a GmsClient; no public class): gives the
// connected service's proxy.
package y2

import android.os.IBinder
import android.os.IInterface

class q_2(private val service: IBinder) {
    /** The connected service (GmsClient.getService). */
    fun A(): IInterface = f(service)
}

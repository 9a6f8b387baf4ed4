// Stand-in for Play services' internal binder proxy base (play-services-base/-auth keep it internal, no
// public class): a remote service interface over an IBinder that writes the interface token and transacts.
package D2

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

open class a_2(private val remote: IBinder, private val descriptor: String) : IInterface {
    override fun asBinder(): IBinder = remote

    /** A request parcel that starts with the service's interface token. */
    fun e(): Parcel = Parcel.obtain().also { it.writeInterfaceToken(descriptor) }

    /** Sends [data] as call [code] and rethrows the exception the service answers with. */
    fun g(data: Parcel, code: Int) {
        val reply = Parcel.obtain()
        try {
            remote.transact(code, data, reply, 0)
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }
}

// Stand-in for Play services' internal parcel helper (no public class).
package y2

import android.os.Parcel
import android.os.Parcelable

object t_2 {
    /** Writes [value] after a presence flag (1), or only 0 when there is none. */
    @JvmStatic
    fun c(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }
}

// Stand-in for play-services-auth's internal Identity request type (no public class).
package a2

import android.os.Parcelable

abstract class c_2 : Parcelable

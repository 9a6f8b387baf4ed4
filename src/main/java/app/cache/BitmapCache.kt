/*
 * Defines the contract for a keyed bitmap cache with lookup, insertion and trimming, plus the key,
 * value and configuration types it works with. CacheConfig reads the device's low-RAM flag once,
 * when it is constructed, to pick how large a share of memory the cache may use. CacheKey can be
 * written to and rebuilt from a Parcel, and both key and value compare by content so that a
 * rebuilt or separately built key finds the same entry.
 */
package app.cache

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat

interface BitmapCache {
    fun get(key: CacheKey): CacheValue?

    fun trim(level: Int)

    fun put(key:CacheKey, value: CacheValue)
    class CacheConfig(context: Context) {
        val memoryFraction: Double
        init {
            // Low-RAM devices get 0.15 and all others 0.2; if the ActivityManager lookup returns
            // null, the cast throws and the catch also yields 0.2.
            memoryFraction = try {
                val lowRam = (ContextCompat.getSystemService(
                    context,
                    ActivityManager::class.java
                ) as ActivityManager).isLowRamDevice
                if (lowRam) 0.15 else 0.2
            } catch (throwable: Exception) {
                // fall back to the default fraction
                0.2
            }
        }
        val recycleBitmaps: Boolean = true
        val evictOnTrim: Boolean = true
    }

    /**
     * Two keys with the same string and the same extras are equal regardless of the order of those
     * extras, because Map equality ignores order.
     */
    class CacheKey(val key: String, val extras: Map<String, String>) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * The layout is the key, then the entry count, then each extra as a name and value pair;
         * createFromParcel must read in exactly this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(key)
            dest.writeInt(extras.size)
            for ((extraKey, extraValue) in extras) {
                dest.writeString(extraKey)
                dest.writeString(extraValue)
            }
        }

        override fun toString(): String =
            "Key(key=$key, extras=$extras)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is CacheKey &&
                    key == other.key &&
                    extras == other.extras
        }

        /**
         * Combines both fields so equal keys hash equally, for example the same key with extras
         * {a=1} in either instance.
         */
        override fun hashCode(): Int =
            31 * key.hashCode() + extras.hashCode()

        companion object CREATOR : Parcelable.Creator<CacheKey> {
            override fun createFromParcel(parcel: Parcel): CacheKey {
                val key = parcel.readString()!!
                val size = parcel.readInt()
                // A LinkedHashMap keeps the parcel's entry order, so a key read back prints its
                // extras in the order they were written.
                val extras: MutableMap<String, String> = LinkedHashMap(size)
                for (i in 0 until size) {
                    // A null string in the parcel makes the non-null assertion throw, so the key
                    // is never rebuilt with missing extras.
                    extras[parcel.readString()!!] = parcel.readString()!!
                }
                return CacheKey(key, extras)
            }

            override fun newArray(size: Int): Array<CacheKey?> = arrayOfNulls(size)
        }
    }

    class CacheValue(val bitmap: Bitmap, val extras: Map<String, Any?>) {

        override fun toString(): String =
            "Value(bitmap=$bitmap, extras=$extras)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The bitmap comparison uses Bitmap.equals, while extras are compared as maps by
            // content.
            return other is CacheValue &&
                    bitmap == other.bitmap &&
                    extras == other.extras
        }

        override fun hashCode(): Int =
            31 * bitmap.hashCode() + extras.hashCode()
    }
}

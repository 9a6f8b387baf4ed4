/*
 * A grab bag of stateless helpers, mostly in the companion object, plus one instance method that
 * makes a Binder call. The JSON error builders form a chain: jsonParseException and the
 * special-float messages pass their raw input through abbreviateInput, and jsonParseException then
 * hands its text to unexpectedTokenException, which adds the offset prefix. The other helpers
 * stand alone: Base64 encoding and wrapping, digest-derived numbers, colour maths, duration and
 * time arithmetic, random ranges, TLS setup and read-only collection copies. The only shared state
 * is the array reused through ColorUtils.xyzCache in isDarkColor.
 */
package app.util

import android.graphics.Color
import android.os.Parcel
import android.view.View
import app.tasks.IllegalEnumValueException
import app.random.RandomSource2
import galneno.IntRange2
import security.CertificateTrustManager
import descriptors.SerialDescriptor
import colors.ColorUtils
import resources.ResourceUtils
import services.ServiceBinder
import clients.BinderHolder
import json.JsonEncodingException
import json.JsonParseException
import json.JsonWriter
import callbacks.ServiceCallback
import durations.DurationUnit
import R4.JsonObjectBuilder
import tuples.Pair2
import collections.AppConfig
import collections.EmptyMap
import collections.ListFactory2
import collections.ListUtils
import collections.MapUtils
import timing.TimeUtils
import remote.ServiceProvider
import remote.ServiceProxy
import remote.ServiceStub
import remote.TransactionCodes
import dns.ConfigException
import java.io.ByteArrayOutputStream
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.KeyManagementException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import org.json.JSONObject

/**
 * Implements ServiceBinder through invokeService; every other member sits in the companion object
 * and needs no instance.
 */
open class JsonSupport : ServiceBinder {
    /**
     * Both arguments are cast without checks, so the wrong types fail with ClassCastException
     * before any Parcel is obtained.
     */
    override fun invokeService(provider: Any, callback: Any) {
        val binderHolder: BinderHolder = provider as ServiceProvider
        val serviceCallback = callback as ServiceCallback
        val proxy = binderHolder.getService() as ServiceProxy
        // The stub wraps the callback and is sent as a strong binder, so the remote side can call
        // back into this process.
        val stub = ServiceStub(serviceCallback)
        val data = Parcel.obtain()
        data.writeInterfaceToken(proxy.descriptor)
        TransactionCodes.code
        data.writeStrongBinder(stub)
        val reply = Parcel.obtain()
        try {
            // Sends transaction code 1 with flags 0, a two-way call that blocks until the reply
            // arrives; readException then rethrows any exception the remote side wrote into the
            // reply.
            proxy.remote.transact(1, data, reply, 0)
            reply.readException()
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            data.recycle()
            reply.recycle()
        }
    }

    companion object {
        fun specialFloatException(value: Number, output: String): JsonEncodingException {
            // Passes -1 to abbreviateInput so the message shows only the tail of the output
            // written so far.
            return JsonEncodingException("Unexpected special floating-point value $value. By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\nCurrent output: ${abbreviateInput(-1, output)}")
        }

        fun buildSpecialFloatMessage(value: Number, key: String, output: String): String {
            return "Unexpected special floating-point value $value with key $key. By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\nCurrent output: ${abbreviateInput(-1, output)}"
        }

        fun jsonParseException(offset: Int, msg: String, input: CharSequence): JsonParseException {
            // The offset picks a window of the input around the error position, not its start.
            val message = buildString { append(msg); append("\nJSON input: "); append(abbreviateInput(offset, input)) }
            return unexpectedTokenException(offset, message)
        }

        fun nonPrimitiveKeyException(keyDescriptor: SerialDescriptor): JsonEncodingException {
            return JsonEncodingException("Value of type '${keyDescriptor.serialName}' can't be used in JSON as a key in the map. It should have either primitive or enum kind, but its kind is '${keyDescriptor.kind}'.\nUse 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays.")
        }

        fun throwSpecialFloatException(writer: JsonWriter, value: Number): Nothing {
            JsonWriter.failWithDefaults(
                writer,
                "Unexpected special floating-point value $value. By default, non-finite floating point values " + "are prohibited because they do not conform JSON specification",
                0,
                "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'",
                2
            )
            // Not reached: the call above throws.
            throw NullPointerException()
        }

        /**
         * Runs init on a fresh, empty JSONObject and then wraps the filled object; init fully
         * decides the content.
         */
        fun buildCommand(init: Function1<JSONObject, Unit>): com.yandex.passport.sloth.command.a_2 {

            val jsonObject = JSONObject()
            init.invoke(jsonObject)
            val jsonCommand = com.yandex.passport.sloth.command.a_2(jsonObject)
            return jsonCommand
        }

        fun computeTimeMillis(months: Int, days: Int, hours: Int, flags: Int): Long {
            var m = months
            var d = days
            var h = hours
            if ((flags and 2) != 0) m = 0
            if ((flags and 8) != 0) d = 0
            if ((flags and 16) != 0) h = 0
            // Each set flag bit zeroes its field before the sum: bit 2 clears months, bit 8 clears
            // days, bit 16 clears hours. With months=1, days=2, hours=3 and flags=8 the first
            // argument is 1*744 + 0 + 3 = 747.
            return TimeUtils.toMillis(m * 744 + d * 24 + h, 0, 0, 0)
        }

        /**
         * No pairs yields the shared empty map and one pair a singleton map; two or more go into a
         * LinkedHashMap, so the arguments keep their order.
         */
        fun commandOf(vararg pairs: Pair2<Any?, Any>?): com.yandex.passport.sloth.command.m_2 {
            val map: Map<Any?, Any?> = when {
                pairs.isEmpty() -> EmptyMap.map
                pairs.size == 1 -> MapUtils.singletonMap(pairs[0])
                else -> LinkedHashMap<Any?, Any?>(MapUtils.capacity(pairs.size)).also { ListFactory2.addAllPairs(it, pairs) }
            }
            return com.yandex.passport.sloth.command.m_2(map)
        }

        fun unexpectedTokenException(offset: Int, message: String): JsonParseException {
            // Negative offsets, such as the -1 used for "unknown", leave the message without a
            // position prefix.
            val msg = if (offset >= 0) "Unexpected JSON token at offset $offset: $message" else message
            return JsonParseException(msg)
        }

        fun createBuilder(): JsonObjectBuilder {
            return JsonObjectBuilder(null)
        }

        fun checkDnsTtl(ttl: Long) {
            // Accepts 0 through Int.MAX_VALUE inclusive, so a valid TTL always fits in an Int.
            if (ttl < 0 || ttl > Int.MAX_VALUE) {
                throw ConfigException("Invalid DNS TTL: $ttl")
            }
        }

        fun convertDuration(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
            // This is the number of target units in one source unit. When the target is coarser
            // the ratio truncates to 0, and the else branch divides by the reverse ratio. With
            // TimeUnit-style convert, 2.5 seconds to milliseconds gives 2.5 * 1000 = 2500.0, and
            // 2500 ms to seconds gives 2500 / 1000 = 2.5.
            val sourceToTargetIsPositive: Long = targetUnit.timeUnit.convert(1L, sourceUnit.timeUnit)
            return if (sourceToTargetIsPositive > 0L) {
                value * sourceToTargetIsPositive
            } else {
                value / sourceUnit.timeUnit.convert(1L, targetUnit.timeUnit)
            }
        }

        fun createSocketFactory(trustManager: CertificateTrustManager): SSLSocketFactory {
            try {
                val sc = SSLContext.getInstance("TLS")
                // Null key managers and null randomness make SSLContext use its defaults; only the
                // given trust manager decides which server certificates are accepted.
                sc.init(null, arrayOf<X509TrustManager>(trustManager), null)
                return sc.socketFactory
            } catch (e: NoSuchAlgorithmException) {
                throw IllegalStateException("No system TLS", e)
            } catch (e: KeyManagementException) {
                throw IllegalStateException("Failed to initialize SSLContext", e)
            }
        }

        /**
         * Splits the Base64 text into lines of at most 64 characters, each starting with a tab and
         * separated by newlines. The " )" goes only after the last chunk, so an empty array yields
         * "" with no " )". A 100-character encoding gives a tab, 64 characters and a newline, then
         * a tab and the last 36 characters.
         */
        fun toWrappedBase64(wrapNeeded: Boolean, bytes: ByteArray): String {
            val `out` = encodeBase64(bytes)
            val indentLength = 64
            val result: StringBuffer = StringBuffer()
            var start = 0
            var end = 0

            while (start < `out`.length) {
                result.append("\t")
                end = start + indentLength
                if (end >= `out`.length) {
                    result.append(`out`.substring(start))
                    if (wrapNeeded) {
                        result.append(" )")
                    }
                } else {
                    result.append(`out`.substring(start, end))
                    result.append("\n")
                }

                // end may pass the text length on the last chunk; that still ends the loop because
                // the test is start < length.
                start = end
            }

            return result.toString()
        }

        fun encodeBase64(bytes: ByteArray): String {
            val base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
            val result = ByteArrayOutputStream()
            // Rounds up so that a trailing 1 or 2 leftover bytes still get a full 4-character
            // block.
            val blocks = (bytes.size + 2) / 3

            for (block in 0 until blocks) {
                val inputs = ShortArray(3)
                val indexes = ShortArray(4)

                for (elem in 0..2) {
                    if (block * 3 + elem < bytes.size) {
                        // Masking with 255 maps signed bytes to 0..255, so -1 can only mean a
                        // missing byte past the end.
                        inputs[elem] = (bytes[elem + block * 3].toInt() and 255).toShort()
                    } else {
                        inputs[elem] = -1
                    }
                }

                indexes[0] = (inputs[0].toInt() shr 2).toShort()
                indexes[1] =
                    if (inputs[1].toInt() == -1) ((inputs[0].toInt() and 3) shl 4).toShort()
                    else (((inputs[0].toInt() and 3) shl 4) + (inputs[1].toInt() shr 4)).toShort()
                // Index 64 selects '=', the padding character at the end of the alphabet. One byte
                // 0x4D gives indexes 19, 16, 64, 64, which encode as "TQ==".
                indexes[2] =
                    if (inputs[1].toInt() == -1) 64
                    else if (inputs[2].toInt() == -1) ((inputs[1].toInt() and 15) shl 2).toShort()
                    else (((inputs[1].toInt() and 15) shl 2) + (inputs[2].toInt() shr 6)).toShort()
                indexes[3] =
                    if (inputs[2].toInt() == -1) 64
                    else (inputs[2].toInt() and 63).toShort()

                for (i in 0..3) {
                    result.write(base64Alphabet[indexes[i].toInt()].code)
                }
            }

            return String(result.toByteArray())
        }

        fun resolveViewAttr(view: View, attrRes: Int): Int {
            // Delegates to ResourceUtils with the view's context and the canonical name of its
            // runtime class.
            return ResourceUtils.resolveAttr(view.context, view.javaClass.canonicalName, attrRes)
        }

        fun toBoolean(selfMode: com.yandex.passport.api.m_2): Boolean {
            // Only the enum's ordinal is used, so reordering its constants changes the result.
            // Ordinals 1 and 3 map to true, 0 and 2 to false, and any other ordinal throws.
            return when (selfMode.ordinal) {
                1, 3 -> true
                0, 2 -> false
                else -> throw IllegalEnumValueException()
            }
        }

        fun md5Long(input: String): Long {
            try {
                // Keeps the first 8 of the 16 MD5 bytes, read as a big-endian Long; the same
                // string always gives the same value.
                return ByteBuffer
                    .wrap(MessageDigest.getInstance("MD5").digest(input.toByteArray(charset("UTF-8"))))
                    .order(ByteOrder.BIG_ENDIAN)
                    .getLong()
            } catch (e: NoSuchAlgorithmException) {
                throw IllegalStateException(e)
            } catch (e: UnsupportedEncodingException) {
                throw IllegalStateException(e)
            }
        }

        fun sha1Int(input: String): Int {
            try {
                // Keeps the first 4 SHA-1 bytes in little-endian order, so byte 0 is the least
                // significant.
                return ByteBuffer
                    .wrap(MessageDigest.getInstance("SHA-1").digest(input.toByteArray(charset("UTF-8"))))
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .getInt()
            } catch (e: NoSuchAlgorithmException) {
                throw IllegalStateException(e)
            } catch (e: UnsupportedEncodingException) {
                throw IllegalStateException(e)
            }
        }

        fun isDarkColor(color: Int): Boolean {
            // A transparent colour returns false at once, without computing luminance.
            if (color != Color.TRANSPARENT) {
                // Reuses the array held in ColorUtils.xyzCache and stores a fresh one there when
                // none is set, so repeated calls avoid a new allocation.
                val xyz: DoubleArray = ColorUtils.xyzCache.get()
                    ?: DoubleArray(3).also { ColorUtils.xyzCache.set(it) }
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)
                require(!(xyz.size != 3)) { "outXyz must have a length of 3." }

                // sRGB components to linear values
                val redRatio = red / 255.0
                // Ratios below 0.04045 use the linear segment, and larger ones the 2.4 power
                // curve, to undo sRGB encoding.
                val sr = if (redRatio < 0.04045) redRatio / 12.92 else Math.pow((redRatio + 0.055) / 1.055, 2.4)
                val greenRatio = green / 255.0
                val sg = if (greenRatio < 0.04045) greenRatio / 12.92 else Math.pow((greenRatio + 0.055) / 1.055, 2.4)
                val blueRatio = blue / 255.0
                val sb = if (blueRatio < 0.04045) blueRatio / 12.92 else Math.pow((blueRatio + 0.055) / 1.055, 2.4)
                xyz[0] = 100 * (0.4124 * sr + 0.3576 * sg + 0.1805 * sb)
                xyz[1] = 100 * (0.2126 * sr + 0.7152 * sg + 0.0722 * sb)
                xyz[2] = 100 * (0.0193 * sr + 0.1192 * sg + 0.9505 * sb)
                // Only the Y (luminance) component decides the result: true when it exceeds half,
                // for example 1.0 for white and 0.0 for black.
                return xyz[1] / 100.0 > 0.5
            } else {
                return false
            }
        }

        fun needsAdditionalAuth(
            loginProperties: com.yandex.passport.internal.properties.h_2,
            flagRepository: com.yandex.passport.internal.flags.f,
            masterAccount: com.yandex.passport.internal.account.k_2
        ): Boolean {
            val isMatchingAccountType = masterAccount.v0() == 6
            val isNotSocialLogin = !loginProperties.d.e(com.yandex.passport.api.l_2.SOCIAL)
            val canRegisterSocial = flagRepository.b(com.yandex.passport.internal.flags.k_2.a)
            val uiProperties = loginProperties.u
            val isStandalone = uiProperties != null && uiProperties.d
            // A standalone UI or flag k_2.u returns false before the account type is checked.
            if (isStandalone || flagRepository.b(com.yandex.passport.internal.flags.k_2.u)) return false
            // Otherwise true only for an account whose v0() is 6 and when either
            // loginProperties.d.e(SOCIAL) is false or flag k_2.a is set.
            return if (isMatchingAccountType) {
                isNotSocialLogin || canRegisterSocial
            } else false
        }

        fun withAlpha(percent: Float, colorBg: Int, colorFg: Int): Int {
            // Scales the foreground's own alpha instead of replacing it: alpha 200 with percent
            // 0.5 becomes round(100.0) = 100 before compositing over colorBg.
            val alpha = Color.alpha(colorFg).toFloat()
            return ColorUtils.compositeColors(
                ColorUtils.setAlphaComponent(colorFg, Math.round(percent * alpha)),
                colorBg
            )
        }

        fun abbreviateInput(index: Int, input: CharSequence): CharSequence {
            // Inputs shorter than 200 characters are returned whole.
            if (input.length < 200) return input
            val prefixLen = 30
            val suffixLen = 30
            val header = "....."
            val footer = "....."

            return if (index == -1) {
                // Here the length is at least 200, so the branch shows "....." followed by the
                // last 60 characters.
                val inputStartIndex = input.length - 60
                if (inputStartIndex <= 0) {
                    input
                } else {
                    val substring = input.subSequence(inputStartIndex, input.length).toString()
                    header + substring
                }
            } else {
                // Shows a window from 30 characters before index to 30 after, with "....." added
                // on each side that was cut. For length 500 and index 100 that is "....." plus
                // characters 70 to 129 plus ".....".
                val inputStartIndex = index - prefixLen
                val suffixStartIndex = index + suffixLen
                val prefix = if (inputStartIndex <= 0) "" else header
                val suffix = if (suffixStartIndex >= input.length) "" else footer
                val start = if (inputStartIndex < 0) 0 else inputStartIndex
                val end = if (suffixStartIndex > input.length) input.length else suffixStartIndex
                val substring = input.subSequence(start, end).toString()
                prefix + substring + suffix
            }
        }

        fun RandomSource2.nextRandomInt(range: IntRange2): Int {
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            }

            val from = range.first
            val until = range.last

            // The until + 1 bound treats nextInt's second argument as exclusive, so the inclusive
            // range last is reachable.
            if (until < Int.MAX_VALUE) {
                return nextInt(from, until + 1)
            }

            // When last is Int.MAX_VALUE, until + 1 would overflow, so the range is shifted down
            // one and the result shifted back up, covering from through Int.MAX_VALUE.
            if (from > Int.MIN_VALUE) {
                return nextInt(from - 1, until) + 1
            }

            // Reached only for the full Int range, which the unbounded nextInt() covers.
            return nextInt()
        }

        /**
         * Lists of two or more are copied into a new ArrayList before wrapping, so later changes
         * to the source list do not show in the result; empty and one-element lists become shared
         * or singleton lists.
         */
        fun <T> immutableList(list: List<T>): List<T> {
            val result: List<T> = when (list.size) {
                0 -> AppConfig.emptyList
                1 -> Collections.singletonList(ListUtils.single(list))
                else -> Collections.unmodifiableList(ArrayList<T>(list))
            }
            return result
        }

        /**
         * Maps of two or more are copied into a LinkedHashMap, which keeps the source's iteration
         * order; a single entry becomes a singletonMap of its key and value.
         */
        fun <K, V> immutableMap(map: Map<K, V>): Map<K, V> {
            val result: Map<K, V> = when (map.size) {
                0 -> EmptyMap.map
                1 -> ListUtils.first(map.entries).let { Collections.singletonMap(it.key, it.value) }
                else -> Collections.unmodifiableMap(LinkedHashMap<K, V>(map))
            }
            return result
        }
    }
}

/*
 * Provides static helpers for copying streams, writing SQLite rows with logged failures, building
 * ContentValues and maps, and growing a single value into a list. An instance also implements
 * three interfaces. It stores an Int in a Bundle under a fixed key, resolves host names to address
 * lists and makes one binder transaction to a remote service. readAllBytes depends on copyStream,
 * and both SQLite helpers log an SQLException and return -1 in its place.
 */
package app.ui.util

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Parcel
import androidx.activity.result.ActivityResult
import callbacks.ServiceCallback
import com.yandex.passport.internal.methods.g_2
import common.JsonUtils
import lexer.CharTable
import logging.LogLevel
import logging.LogTag
import network.HostResolver
import remote.RemoteClient
import remote.RemoteServiceProxy
import remote.ResultCallbackStub
import requests.ServiceRequest
import services.ServiceBinder
import store.CacheInitializer
import store.ClientInitializer
import store.StorageInitializer
import store.Store
import store.StoreComponents
import store.StoreFactory
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.UnknownHostException
import kotlin.math.max

/**
 * Stream, database and collection helpers. An instance also serializes the upload diary result,
 * resolves host names and sends a request to a bound service.
 **/
class CommonHelpers : g_2<Int>, HostResolver, ServiceBinder {

    companion object {
        /**
         * Appends [value] or its [transform], if provided, to given [StringBuilder].
         */
        fun <T> StringBuilder.appendElement(value: T, transform: ((T) -> CharSequence)?) {
            // Order matters: a transform always wins. Otherwise a CharSequence, including null,
            // which StringBuilder writes as "null", or a Char is appended directly without calling
            // toString.
            when {
                transform != null -> append(transform(value))
                value is CharSequence? -> append(value)
                value is Char -> append(value)
                else -> append(value.toString())
            }
        }

        // Characters from '~' upwards are not in the table and map to 0.
        fun lookupByte(c: Char): Byte = if (c < '~') CharTable.codes[c.code] else 0

        /**
         * Reads into one reused buffer until read returns -1 and returns the total number of bytes
         * written. The output stream is neither flushed nor closed. For example, 10000 bytes with
         * an 8192-byte buffer usually take two writes, 8192 then 1808, and return 10000.
         */
        fun InputStream.copyStream(stream: OutputStream, bufferSize: kotlin.Int): kotlin.Long {
            var bytesCopied = 0L
            val buffer = ByteArray(bufferSize)
            var bytes = read(buffer)
            while (bytes >= 0) {
                stream.write(buffer, 0, bytes)
                bytesCopied += bytes
                bytes = read(buffer)
            }
            return bytesCopied
        }

        /**
         * A single StoreFactory.Builder supplies the context, defaults and options and is shared
         * by the cache and storage initializers. Each of the three initializers is passed through
         * JsonUtils.memoize.
         */
        fun createStore(context: Context): Store {
            val componentHolder = StoreFactory.Builder(context)
            return Store(
                componentHolder.context,
                componentHolder.defaults,
                JsonUtils.memoize(CacheInitializer(componentHolder)),
                JsonUtils.memoize(StorageInitializer(componentHolder)),
                JsonUtils.memoize(ClientInitializer.INSTANCE),
                StoreComponents(),
                componentHolder.options,
            )
        }

        // Copies the entries whose value is not null into a read-only map.
        fun Map<*, *>.toArrayMap(): Map<Any?, Any> = buildMap {
            // Keeps the iteration order of the source map and silently drops every entry whose
            // value is null.
            for ((key, value) in this@toArrayMap) {
                if (value != null) put(key, value)
            }
        }

        fun com.yandex.passport.api.o_2.toProperties(): com.yandex.passport.internal.properties.c_2 =
            com.yandex.passport.internal.properties.c_2(b(), com.yandex.passport.internal.g_2.c(d()), j(), k0(), p(), n(), V(), n0(), h())

        fun InputStream.readAllBytes(): ByteArray {
            // The initial buffer is at least DEFAULT_BUFFER_SIZE and grows to available() when
            // more bytes are reported ready. The copy still reads until end of stream regardless.
            val buf = ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, this.available()))
            this.copyStream(buf, DEFAULT_BUFFER_SIZE)
            return buf.toByteArray()
        }

        /**
         * Nulls indexes from fromIndex inclusive to toIndex exclusive. An empty range does
         * nothing, and an out-of-range index throws.
         */
        fun Array<Any?>.fillNull(fromIndex: Int, toIndex: Int) {
            for (i in fromIndex until toIndex) {
                this[i] = null
            }
        }

        /**
         * Returns the new row ID, or -1 when insertOrThrow raises SQLException. The error is
         * logged only when the logger is enabled, and other exceptions propagate.
         */
        fun SQLiteDatabase.insertOrLog(
            table: String, nullColumnHack: String?,
            values: ContentValues
        ): Long =
            try {
                insertOrThrow(table, nullColumnHack, values)
            } catch (e: SQLException) {
                if (LogTag.logger.isEnabled()) {
                    LogTag.log(LogLevel.ERROR, null, "Error inserting", e)
                }
                -1L
            }

        /**
         * Same contract as insertOrLog, but it replaces any conflicting row and always passes a
         * null nullColumnHack.
         */
        fun SQLiteDatabase.replaceOrLog(
            table: String,
            values: ContentValues
        ): Long =
            try {
                replaceOrThrow(table, null, values)
            } catch (e: SQLException) {
                if (LogTag.logger.isEnabled()) {
                    LogTag.log(LogLevel.ERROR, null, "Error replacing", e)
                }
                -1L
            }

        fun Activity.finishWithResult(result: ActivityResult) {
            // The result must be set before finish so that the caller receives it.
            setResult(result.resultCode, result.data)
            finish()
        }

        fun pairOf(
            resultCode: kotlin.Int?,
            data: kotlin.Int?,
        ) = Pair(resultCode, data)

        fun toContentValues(account: com.yandex.passport.internal.a_2): ContentValues {
            // Each key is a column name in the row written for this account, filled from the
            // account's fields in declaration order.
            val values = ContentValues()
            values.put("name", account.a)
            values.put("master_token_value", account.b)
            values.put("uid", account.c)
            values.put("user_info_body", account.d)
            values.put("user_info_meta", account.e)
            values.put("stash_body", account.f)
            values.put("legacy_account_type", account.g)
            values.put("legacy_affinity", account.h)
            values.put("legacy_extra_data_body", account.i)
            return values
        }

        /**
         * Any positive integer reads as true, so 0 and negative values read as false. Throws
         * IllegalArgumentException if the column is missing.
         */
        fun Cursor.getBoolean(columnName: String): Boolean = this.getInt(this.getColumnIndexOrThrow(columnName)) > 0

        /**
         * Add a new value to the list, keeping an eye out for whether we should allocate.
         */
        fun addToList(list: Any?, value: Any?): Any? {
            // The slot holds nothing, one value, or an ArrayList. A null list becomes the value
            // itself, an ArrayList is appended in place, and a single non-list value becomes a new
            // two-element list. For example, adding a to null gives a, then adding b gives [a, b].
            val result: Any?
            when {
                list == null -> {
                    result = value
                }
                else -> when (list) {
                    is ArrayList<*> -> {
                        @Suppress("UNCHECKED_CAST")
                        val resultList = list as ArrayList<Any?>
                        resultList.add(value)
                        result = resultList
                    }
                    else -> {
                        // A capacity of 4 leaves room for two more additions before the list
                        // grows.
                        val resultList = ArrayList<Any?>(4)
                        resultList.add(list)
                        resultList.add(value)
                        result = resultList
                    }
                }
            }
            return result
        }
    }

    /**
     * The same fixed Bundle key is used by both b and e.
     */
    override val key = "UPLOAD_DIARY_RESULT_KEY"

    override fun b(bundle: Bundle, value: Int) {
        bundle.putInt(key, value)
    }

    override fun e(bundle: Bundle): Int {
        // Returns 0 when the key is absent, as Bundle.getInt does.
        return bundle.getInt(key)
    }

    /**
     * Rethrows a NullPointerException from getAllByName as UnknownHostException with the original
     * exception as its cause, so callers handle a single failure type.
     */
    override fun lookup(hostname: String): List<InetAddress> = try {
        InetAddress.getAllByName(hostname).toList()
    } catch (e: NullPointerException) {
        throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply { initCause(e) }
    }

    // Sends transaction 1 with a fresh request and a callback binder to the client's service.
    override fun call(client: Any?, callback: Any?) {
        // Throws ClassCastException if client, callback or the obtained service is not of the
        // expected type.
        val remoteClient = client as RemoteClient
        val completion = callback as ServiceCallback
        val proxy = remoteClient.obtainService() as RemoteServiceProxy
        val request = ServiceRequest(null, null)
        val stub = ResultCallbackStub(completion)
        val parcel = Parcel.obtain()
        // Writes the interface token, then the int 1 marking the request as present, then the
        // request and then the callback binder. The receiver must read them in the same order.
        parcel.writeInterfaceToken(proxy.descriptor)
        parcel.writeInt(1)
        request.writeToParcel(parcel, 0)
        parcel.writeStrongBinder(stub)
        val reply = Parcel.obtain()
        try {
            // Flags 0 makes the call synchronous, and readException rethrows any exception the
            // service wrote into the reply.
            proxy.binder.transact(1, parcel, reply, 0)
            reply.readException()
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            parcel.recycle()
            reply.recycle()
        }
    }
}

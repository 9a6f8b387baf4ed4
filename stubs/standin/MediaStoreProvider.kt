// Stand-in for the system's media provider (MediaStore, authority "media"), which the host of the tests
// lacks: the rows inserted into a collection (e.g. Downloads) with their display name, and each row's file.
package standin

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

class MediaStoreProvider : ContentProvider() {
    /** row id -> collection uri and display name */
    private val rows = linkedMapOf<Long, Pair<Uri, String?>>()

    override fun onCreate() = true

    private fun file(id: Long) = File(context!!.cacheDir, "media-standin/$id").apply { parentFile!!.mkdirs() }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = rows.size + 1L
        rows[id] = uri to values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        file(id).writeBytes(ByteArray(0))
        return ContentUris.withAppendedId(uri, id)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode))

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val cursor = MatrixCursor(arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME))
        rows.filter { it.value.first == uri }.forEach { (id, row) -> cursor.addRow(arrayOf<Any?>(id, row.second)) }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}

/*
 * Returns, on each call, the file datastore/<storeName>.preferences_pb in the application's files
 * directory, taking the name from the holder.
 */
package app.datastore

import kotlin.jvm.functions.Function0 as a_2
import android.content.Context
import java.io.File

internal class DataStoreFile(val context: Context, val holder: DataStoreHolder) : a_2<File> {
    override fun invoke(): File {
        val storeName = holder.storeName
        return File(context.applicationContext.filesDir, "datastore/" + storeName + ".preferences_pb")
    }
}

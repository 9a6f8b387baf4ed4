package com.yandex.passport.internal.helper

import com.yandex.passport.internal.database.DatabaseHelper

/**
 * Makes the account storage ready before accounts are first read: opens (and on the first run
 * creates) the local database. Runs its work once; later calls return at once.
 */
class BootstrapHelper(private val databaseHelper: DatabaseHelper) {

    @Volatile
    private var bootstrapped = false

    @Synchronized
    fun bootstrap() {
        if (bootstrapped) {
            return
        }
        databaseHelper.writableDatabase
        bootstrapped = true
    }
}

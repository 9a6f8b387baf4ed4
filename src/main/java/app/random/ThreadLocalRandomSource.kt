/*
 * random() returns storage.get(); storage is created once per source instance.
 */
package app.random

import java.util.Random

internal class ThreadLocalRandomSource : RandomSource() {

    private val storage = RandomStorage()

    override fun random(): Random {
        return storage.get()
    }
}

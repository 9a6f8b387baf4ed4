/*
 * Backs the random source with ThreadLocalRandom, fetched per call so each thread uses its own
 * generator.
 */
package app.random2

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomSource() {
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun getImpl(): Random = ThreadLocalRandom.current()
}

package app.random

import java.util.Random

/**
 * A [kotlin.random.Random] whose numbers come from a [java.util.Random]: subclasses give that
 * generator either as [random] or as [getImpl] (each defaults to the other).
 */
abstract class RandomSource : kotlin.random.Random() {

    open fun random(): Random = getImpl()

    open fun getImpl(): Random = random()

    /** The upper [bitCount] bits of the next int; 0 bits give 0. */
    override fun nextBits(bitCount: Int): Int = getImpl().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = getImpl().nextInt()

    override fun nextInt(until: Int): Int = getImpl().nextInt(until)

    override fun nextLong(): Long = getImpl().nextLong()

    override fun nextBoolean(): Boolean = getImpl().nextBoolean()

    override fun nextDouble(): Double = getImpl().nextDouble()

    override fun nextFloat(): Float = getImpl().nextFloat()

    override fun nextBytes(array: ByteArray): ByteArray = array.also { getImpl().nextBytes(it) }
}

/*
 * Keeps a fixed-capacity stack of objects for reuse: acquire pops the most recently stored one,
 * and release and push store one on top. release rejects an instance already in the pool and
 * reports a full pool by returning false, while push skips the check and drops the instance
 * silently when full. Mode 0, from the one-argument constructor, requires a positive size; the
 * no-argument constructor gives mode 1 with room for 256.
 */
package pool

class ObjectPool private constructor(
    val mode: Int,
    maxSize: Int
) {

    val items: Array<Any?>
    var size: Int = 0

    constructor(maxSize: Int) : this(0, maxSize)

    constructor() : this(1, 256)

    init {
        // Only mode 0 validates; mode 1 is reached only through the no-argument constructor, which
        // fixes the size at 256.
        if (mode == 0 && maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        items = arrayOfNulls(maxSize)
    }

    // -- Pooling methods --

    fun acquire(): Any? {
        return if (mode == 0) {
            if (size > 0) {
                val i = size - 1
                val instance = items[i]
                // Clearing the slot stops the pool from keeping a reference to an object it has
                // handed out.
                items[i] = null
                size--
                instance
            } else null
        } else {
            if (size > 0) {
                val i = size - 1
                val instance = items[i]
                items[i] = null
                size--
                instance
            } else null
        }
    }

    fun release(instance: Any): Boolean {
        // Check that the instance isn't already in the pool.
        for (i in 0 until size) {
            if (items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }

        // A full pool leaves the instance out and returns false.
        return if (size < items.size) {
            items[size++] = instance
            true
        } else {
            false
        }
    }

    /**
     * Unlike release, push neither checks for duplicates nor reports a full pool.
     */
    fun push(instance: Any) {
        if (size < items.size) {
            items[size++] = instance
        }
    }
}

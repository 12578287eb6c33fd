package app.functional

import java.io.Serializable

/**
 * Represents a generic pair of two values.
 *
 * There is no meaning attached to values in this class, it can be used for any purpose.
 * Pair exhibits value semantics, i.e. two pairs are equal if both components are equal.
 * <p>
 *     An example of decomposing it into values:
 * <pre><code>
 * val (first, second) = pair
 * </code></pre>
 *
 * @property first First value.
 * @property second Second value.
 * @constructor Creates a new instance of Pair.
 */
data class Pair(val first: Any?, val second: Any?): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pair) return false
        if (first != other.first) return false
        if (second != other.second) return false
        return true
    }

    override fun hashCode(): Int {
        var result = first?.hashCode() ?: 0
        result = 31 * result + (second?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "($first, $second)"
    }
}

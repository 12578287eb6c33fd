package app.functional

import java.io.Serializable

/**
 * Represents a triad of values.
 *
 * There is no meaning attached to values in this class, it can be used for any purpose.
 * Triple exhibits value semantics, i.e. two triples are equal if all three components are equal.
 *
 * @property first First value.
 * @property second Second value.
 * @property third Third value.
 * @constructor Creates a new instance of Triple.
 */
data class Triple(val first: Any?, val second: Any?, val third: Any?): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Triple) return false
        if (first != other.first) return false
        if (second != other.second) return false
        if (third != other.third) return false
        return true
    }

    override fun hashCode(): Int {
        var result = first?.hashCode() ?: 0
        result = 31 * result + (second?.hashCode() ?: 0)
        result = 31 * result + (third?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "($first, $second, $third)"
    }
}

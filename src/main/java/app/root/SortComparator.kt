/*
 * Orders items by a base comparator and breaks its ties on one Variant field chosen by mode; for
 * modes outside 0–5 it orders MaterialButtons instead. Modes 0–5 cast base to a Comparator and
 * both items to Variant, so both items must be Variants. The other modes need base to be the
 * MaterialButtonToggleGroup that holds both buttons.
 */
package app.root

import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import java.util.Locale

class SortComparator : Comparator<Any?> {
    /**
     * Modes 0 to 5 break ties on minor, patch, suffix, device presence, device name and
     * versionLabel in that order; any other value selects button ordering.
     */
    private val mode: Int
    private val base: Any

    constructor(base: Any, mode: Int) {
        this.mode = mode
        this.base = base
    }

    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: Any?, o2: Any?): Int {
        return when (mode) {
            0 -> {
                // Earlier keys first, then minor
                val major = (base as Comparator<Any?>).compare(o1, o2)
                if (major == 0) {
                    compareValues(
                        (o1 as Variant).minor,
                        (o2 as Variant).minor
                    )
                } else {
                    major
                }
            }
            1 -> {
                val major = (base as Comparator<Any?>).compare(o1, o2)
                if (major == 0) {
                    compareValues(
                        (o1 as Variant).patch,
                        (o2 as Variant).patch
                    )
                } else {
                    major
                }
            }
            2 -> {
                val major = (base as Comparator<Any?>).compare(o1, o2)
                if (major == 0) {
                    compareValues(
                        (o1 as Variant).suffix,
                        (o2 as Variant).suffix
                    )
                } else {
                    major
                }
            }
            3 -> {
                val major = (base as Comparator<Any?>).compare(o1, o2)
                if (major == 0) {
                    val d1 = (o1 as Variant).device
                    val d2 = (o2 as Variant).device
                    // Only whether device is empty counts here. An empty device maps to 0 and
                    // sorts before a named one mapped to 1, while two named devices tie.
                    val n1 = if (d1.isEmpty()) 0 else 1
                    val n2 = if (d2.isEmpty()) 0 else 1
                    compareValues(n1, n2)
                } else {
                    major
                }
            }
            4 -> {
                val major = (base as Comparator<Any?>).compare(o1, o2)
                if (major == 0) {
                    val d1 = (o1 as Variant).device
                    val d2 = (o2 as Variant).device
                    // Lowercasing with Locale.ROOT makes the order ignore case the same way under
                    // every device locale, so Pixel and pixel tie.
                    compareValues(
                        d1.lowercase(Locale.ROOT),
                        d2.lowercase(Locale.ROOT)
                    )
                } else {
                    major
                }
            }
            5 -> {
                val major = (base as Comparator<Any?>).compare(o1, o2)
                if (major == 0) {
                    val v1 = (o1 as Variant).versionLabel
                    val v2 = (o2 as Variant).versionLabel
                    compareValues(
                        v1.lowercase(Locale.ROOT),
                        v2.lowercase(Locale.ROOT)
                    )
                } else {
                    major
                }
            }
            else -> {
                val b1 = o1 as MaterialButton
                val b2 = o2 as MaterialButton
                // Boolean.compareTo puts false before true, so unchecked buttons come before
                // checked ones, and below, unpressed buttons come before pressed ones.
                val checkedCmp = b1.isChecked.compareTo(b2.isChecked)
                if (checkedCmp == 0) {
                    val pressedCmp = b1.isPressed.compareTo(b2.isPressed)
                    return if (pressedCmp == 0) {
                        // The position inside the group breaks the last tie, which keeps layout
                        // order among buttons in the same state.
                        val i1 = (base as MaterialButtonToggleGroup).indexOfChild(b1)
                        val i2 = base.indexOfChild(b2)
                        i1.compareTo(i2)
                    } else {
                        pressedCmp
                    }
                }
                checkedCmp
            }
        }
    }
}

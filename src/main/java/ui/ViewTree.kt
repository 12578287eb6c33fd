package ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

/** Yields [view] itself, then every view below it. */
fun viewTree(view: View): Sequence<View> = sequence {
    yield(view)
    // A plain View has no children, so only itself is yielded.
    if (view is ViewGroup) {
        yieldAll(view.descendants)
    }
}

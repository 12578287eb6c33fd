/*
 * Reacts to text edits in one of two targets chosen by kind. With kind 0 the target is a
 * SearchView, and its clear button is shown only while the query holds text. With any other kind
 * the target is an InputDialog, and its error label is hidden once the user edits the text.
 * beforeTextChanged has no branches, so nothing happens before a change.
 */
package listener

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.google.android.material.search.SearchView
import app.dialog.InputDialog

class TextWatcherAdapter(
    val target: Any,
    val kind: Int
) : TextWatcher {
    private fun ignoreBeforeChange(i: Int, i1: Int, i2: Int, sequence: CharSequence?) {}

    private fun ignoreOnChange(i: Int, i1: Int, i2: Int, sequence: CharSequence?) {}

    private fun ignoreAfterChange(i: Int, i1: Int, i2: Int, sequence: CharSequence?) {}

    private fun ignoreEditable(editable: Editable?) {}

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
        }
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            // sequence must not be null, because `!!` throws. Typing "a" makes the clear button
            // VISIBLE, and erasing back to "" makes it GONE.
            0 -> (target as SearchView).findViewById<View>(com.google.android.material.R.id.open_search_view_clear_button).visibility =
                if (sequence!!.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        when (kind) {
            // Kind 0 does its work in onTextChanged, so nothing remains to do after the change.
            0 -> return
            else -> {
                ((target as InputDialog).tvError as TextView).run {
                    // Only a visible label is changed; an edit leaves an already hidden label as
                    // it is.
                    if (this.visibility == View.VISIBLE) {
                        this.visibility = View.GONE
                    }
                }
            }
        }
    }
}

package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.dashboard.SubmitActionHandler
import com.evsario.launcher.R
import com.evsario.launcher.databinding.DialogNxInputBinding
import listener.TextWatcherAdapter

/** One-line text input over dialog_nx_input; a blank entry shows the error line instead of submitting. */
class InputDialog(
    context: Context,
    title: String,
    initial: String,
    private val onSubmit: (String) -> Unit,
) : Dialog(context) {
    val input: EditText
    val tvError: TextView

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_nx_input, null)
        DialogNxInputBinding.bind(root)
        setContentView(root)
        root.findViewById<TextView>(R.id.text_mian1_1).text = title
        input = root.findViewById(R.id.text_false)
        tvError = root.findViewById(R.id.text_mian1_3)
        input.setText(initial)
        input.setSelection(initial.length)
        input.setOnEditorActionListener(SubmitActionHandler(this, 1))
        input.addTextChangedListener(TextWatcherAdapter(this, 1))
        root.findViewById<View>(R.id.text_cancel).setOnClickListener { dismiss() }
        root.findViewById<View>(R.id.text_confirm).setOnClickListener { submit() }
    }

    fun submit() {
        val text = input.text.toString().trim()
        if (text.isEmpty()) {
            tvError.visibility = View.VISIBLE
            return
        }
        dismiss()
        onSubmit(text)
    }
}

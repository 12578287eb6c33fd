package app.dashboard

import android.animation.Animator
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.root.ConnectionState
import app.root.TerminalSession
import com.evsario.launcher.R
import com.evsario.launcher.databinding.FragmentGameWorkbenchBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The game workbench: the root terminal's coloured log, its state and a command line. */
class GameWorkbenchFragment : Fragment() {

    var binding: FragmentGameWorkbenchBinding? = null
    val animators = mutableListOf<Animator>()
    var logFlushScheduled = false
    val logBuffer = SpannableStringBuilder()
    private var gameId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentGameWorkbenchBinding.inflate(inflater, container, false)
        binding = b
        return b.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!
        val args = requireArguments()
        gameId = args.getString("game_id", "")
        b.instancePathHint.text = args.getString("driver_path") ?: gameId
        b.containerFloat.setOnClickListener(WorkbenchClickListener(this, 0))
        b.containerShell.setOnClickListener(WorkbenchClickListener(this, 1))
        b.instanceNameInput.setOnEditorActionListener(SubmitActionHandler(this, 0))
        b.emptyHint.setOnLongClickListener(LogCopyLongClickListener(this))
        WorkbenchTask(this, 0).run()
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { TerminalSession.logFeed.collect { appendColoredText(it.text, it.colorHex) } }
        scope.launch { TerminalSession.connectionState.collect { showState(it) } }
        // auto_run starts the shell at once; otherwise it waits for refresh.
        if (args.getBoolean("auto_run", true)) {
            refresh()
        } else {
            scope.launch {
                withContext(Dispatchers.IO) { TerminalSession.refreshTag(gameId) }
                showSnapshot()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        animators.forEach { it.cancel() }
        animators.clear()
        binding = null
    }

    fun isReady(): Boolean = binding != null && isAdded

    /** Shows the session's log so far, then connects the shell (a no-op when it is connected). */
    fun refresh() {
        viewLifecycleOwner.lifecycleScope.launch {
            showSnapshot()
            withContext(Dispatchers.IO) { TerminalSession.connect(gameId) }
        }
    }

    private suspend fun showSnapshot() {
        logBuffer.clear()
        for (entry in TerminalSession.getLogSnapshot()) appendColoredText(entry.text, entry.colorHex)
        if (!logFlushScheduled) WorkbenchTask(this, 1).run()
    }

    private suspend fun showState(state: ConnectionState) {
        when (state) {
            ConnectionState.Connected -> {
                setStatusText(getString(R.string.gw_ready), "#69F0AE")
                setButtonsEnabled(true)
            }
            ConnectionState.NoRoot, ConnectionState.Error -> showErrorState(this)
            ConnectionState.Connecting -> setStatusText(getString(R.string.gw_connecting), "#FFD740")
            else -> {
                setStatusText(getString(R.string.gw_offline), "#B0BEC5")
                setButtonsEnabled(false)
            }
        }
    }

    /** Appends to the log buffer; one flush (WorkbenchTask 1) is posted for any number of appends. */
    fun appendColoredText(text: String, colorHex: String) {
        val start = logBuffer.length
        logBuffer.append(text)
        logBuffer.setSpan(ForegroundColorSpan(Color.parseColor(colorHex)), start, logBuffer.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (!logFlushScheduled) {
            logFlushScheduled = true
            binding!!.rootView.post(WorkbenchTask(this, 1))
        }
    }

    fun setStatusText(text: String, colorHex: String) {
        val status = binding!!.instanceTitle
        status.text = text
        status.setTextColor(Color.parseColor(colorHex))
    }

    fun setButtonsEnabled(enabled: Boolean) {
        binding!!.instanceNameInput.isEnabled = enabled
    }

    fun sendCommand() {
        val input = binding!!.instanceNameInput
        TerminalSession.writeLine(input.text.toString())
        input.setText("")
    }
}

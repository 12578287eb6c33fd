package app.root

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.util.ArrayList

/**
 * Owns a single root shell process (`su`) and fans out its stdout/stderr to [logFeed].
 * Connecting with a different tag than the current one tears down the running shell first.
 */
object TerminalSession {
    private const val MAX_LOG_ENTRIES = 4096

    private var shellProcess: Process? = null
    private var shellWriter: BufferedWriter? = null
    private var stdoutJob: Job? = null
    private var stderrJob: Job? = null

    @Volatile
    private var lastTag: String? = null

    @Volatile
    var running: Boolean = false

    private val connectionStateFlow = MutableStateFlow(ConnectionState.Idle)

    val connectionState: MutableStateFlow<ConnectionState> = connectionStateFlow

    /**
     * With no collector, emit returns at once and the entry only reaches logBuffer. A slow
     * collector makes emit suspend only once 4096 entries are pending.
     */
    private val logFlow = MutableSharedFlow<TerminalLogEntry>(extraBufferCapacity = 4096)

    val logFeed = logFlow.asSharedFlow()

    private val logBuffer = ArrayList<TerminalLogEntry>()
    private val logLock = Mutex()

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val connectLock = Mutex()

    /** The `su` invocation that produced the current shell. */
    @Volatile
    private var suCommand: List<String> = emptyList()

    /** Try to start `su`; returns the first process that stayed alive briefly, or null if none did. */
    private fun startRootProcess(): Process? {
        // Tried in this order; the first process still alive after the wait is kept.
        val candidates: List<List<String>> = listOf(
            listOf("su", "--mount-master"),
            listOf("su", "-mm"),
            listOf("su"),
        )
        for (cmd in candidates) {
            val process: Process
            try {
                process = ProcessBuilder(cmd).start()
            } catch (_: Exception) {
                continue
            }
            // Give a failing shell a moment to exit.
            try {
                // Blocks the calling thread, up to about 600 ms over all three candidates, while
                // connectLock is held.
                Thread.sleep(200)
            } catch (_: InterruptedException) {
            }
            try {
                // Throws IllegalThreadStateException while the process is still running.
                process.exitValue()
                // Exit code already set → shell is dead.
            } catch (_: IllegalThreadStateException) {
                // Still running → shell is alive.
                suCommand = cmd
                return process
            }
            // Dead immediately → try the next command.
            try {
                process.destroy()
            } catch (_: Exception) {
            }
        }
        return null
    }

    /** Copies everything read from [stream] into the log until EOF or until the scope is cancelled. */
    suspend fun readStream(stream: BufferedReader, logColor: String) {
        val lineBuffer = CharArray(4096)
        try {
            // This checks the shared scope, not this job, so the loop normally ends on EOF or a
            // read error.
            while (coroutineScope.isActive) {
                // Returns raw chunks of up to 4096 chars, so one entry may hold part of a line or
                // several lines.
                val n = stream.read(lineBuffer)
                if (n == -1) break
                val chunk = String(lineBuffer, 0, n)
                appendLog(chunk, logColor)
            }
        } catch (_: Exception) {
        }
    }

    fun writeLine(line: String): Boolean {
        val bytes = (line + "\n")
        // Returns false when no shell is connected; the newline is added here.
        val w = shellWriter ?: return false
        return try {
            w.write(bytes)
            w.flush()
            true
        } catch (_: Exception) {
            false
        }
    }

    suspend fun appendLog(text: String, colorHex: String) {
        val entry = TerminalLogEntry(text, colorHex)
        logLock.withLock {
            logBuffer.add(entry)
            // Drops the oldest entries so at most 4096 stay; the 4097th add removes the first one.
            while (logBuffer.size > MAX_LOG_ENTRIES) logBuffer.removeAt(0)
        }
        logFlow.emit(entry)
    }

    suspend fun getLogSnapshot(): List<TerminalLogEntry> = logLock.withLock { logBuffer.toList() }

    /**
     * Record the current terminal name. If a different name was recorded before, the running
     * shell is torn down first.
     */
    suspend fun refreshTag(tag: String?) {
        connectLock.withLock {
            val prev = lastTag
            if (prev != null && prev != tag) {
                stop()
            }
            lastTag = tag
        }
    }

    /**
     * Start the shell unless it is already connected or connecting.
     * Returns true when the shell is connected.
     */
    suspend fun connect(tag: String?): Boolean {
        return connectLock.withLock {
            val prev = lastTag
            // A null tag never stops the shell nor replaces lastTag here, unlike refreshTag, where
            // null also counts as a different tag.
            if (tag != null && prev != null && prev != tag) {
                // Different terminal → drop the old shell first.
                stop()
            }
            if (tag != null) {
                lastTag = tag
            }
            // Checked after any stop(), which resets the state to Idle so a new shell is started.
            when (connectionStateFlow.value) {
                ConnectionState.Connecting -> return@withLock false
                ConnectionState.Connected -> return@withLock true
                else -> {}
            }
            connectionStateFlow.value = ConnectionState.Connecting
            RootShell.rootChecked = false
            if (!RootShell.hasRoot()) {
                connectionStateFlow.value = ConnectionState.NoRoot
                return@withLock false
            }
            try {
                val process = startRootProcess()
                if (process == null) {
                    appendLog(
                        "\n\u25cf \u65e0\u6cd5\u83b7\u53d6 root shell,\u6240\u6709 su \u8c03\u7528\u65b9\u5f0f\u5747\u5931\u8d25\n",
                        "#FF8A80",
                    )
                    connectionStateFlow.value = ConnectionState.Error
                    return@withLock false
                }
                // Only the plain `su` candidate has one element, so this means both mount-master
                // variants failed.
                if (suCommand.size == 1) {
                    // Only plain `su` worked.
                    appendLog(
                        "\n\u26a0 su \u4e0d\u652f\u6301 --mount-master / -mm,\u5df2\u9000\u5316\u4e3a\u666e\u901a su\n",
                        "#FFD740",
                    )
                }
                shellProcess = process
                shellWriter = BufferedWriter(OutputStreamWriter(process.outputStream))
                stdoutJob = coroutineScope.launch { StdoutReader(process).read() }
                stderrJob = coroutineScope.launch { StderrReader(process).read() }
                connectionStateFlow.value = ConnectionState.Connected
            } catch (_: Exception) {
                connectionStateFlow.value = ConnectionState.Error
                return@withLock false
            }
            true
        }
    }

    /** Tears down the shell, its reader jobs and the log buffer. */
    suspend fun stop() {
        try { shellWriter?.write("exit\n"); shellWriter?.flush(); shellWriter?.close() } catch(_:Exception){}
        // The process is destroyed before the readers are joined so their blocking read() ends
        // with EOF or an exception; cancellation alone cannot interrupt it.
        try { shellProcess?.destroy() } catch(_:Exception){}
        stdoutJob?.cancelAndJoin()
        stderrJob?.cancelAndJoin()
        shellProcess = null; shellWriter = null; stdoutJob = null; stderrJob = null
        // A snapshot taken after stop() is empty.
        logLock.withLock {
            logBuffer.clear()
        }
        running = false; lastTag = null
        connectionStateFlow.value = ConnectionState.Idle
    }

    /**
     * stop() takes no lock itself because connect and refreshTag call it while already holding the
     * non-reentrant connectLock; outside callers go through here.
     */
    suspend fun shutdown() { connectLock.withLock { stop() } }
}

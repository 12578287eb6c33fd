/*
 * Streams the process's standard output into the terminal log; once that stream ends, it logs an
 * exit notice and sets the connection state to Disconnected.
 */
package app.root

import java.io.BufferedReader
import java.io.InputStreamReader

class StdoutReader(private val process: Process) {

    suspend fun read() {
        val reader = BufferedReader(InputStreamReader(process.inputStream))
        TerminalSession.readStream(reader, "#C8D6E5")
        TerminalSession.appendLog("\n● 终端已退出\n", "#FFD740")
        TerminalSession.connectionState.value = ConnectionState.Disconnected
    }
}

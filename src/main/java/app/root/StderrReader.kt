/*
 * Streams the process's error output into the terminal log, colored light red.
 */
package app.root

import java.io.BufferedReader
import java.io.InputStreamReader

class StderrReader(private val process: Process) {

    suspend fun read() {
        val reader = BufferedReader(InputStreamReader(process.errorStream))
        TerminalSession.readStream(reader, "#FF8A80")
    }
}

/*
 * Detects root access through su and runs shell commands as root, with helpers that find or kill a
 * process by exact name. hasRoot tries three probes in turn and caches the answer in volatile
 * flags. The game helpers call it before each execAsRoot call, so they run no su command unless a
 * probe has succeeded.
 */
package app.root

import kotlinx.coroutines.flow.MutableStateFlow

object RootShell {
    val cache = LinkedHashMap<String, Any>()

    init {
        MutableStateFlow(RootState.CHECKING)
        MutableStateFlow(false)
        MutableStateFlow(0)
    }

    @Volatile
    var rootChecked = false
    @Volatile
    private var rootGranted = false

    /**
     * After the first call the cached answer is returned, even when it is false; setting the
     * public rootChecked back to false forces a new probe.
     */
    fun hasRoot(): Boolean {
        if (rootChecked) return rootGranted
        // || stops at the first probe that succeeds, so the later su calls run only when the
        // earlier ones fail.
        rootGranted = checkUid() || checkEcho() || checkWrite()
        rootChecked = true
        return rootGranted
    }

    private fun checkUid(): Boolean {
        return try {
            val proc = Runtime.getRuntime().exec(arrayOf("su", "-c", "id"))
            val out = proc.inputStream.bufferedReader().readText().trim()
            proc.waitFor() == 0 && out.contains("uid=0")
        } catch (e: Exception) {
            false
        }
    }

    private fun checkEcho(): Boolean {
        return try {
            val proc = Runtime.getRuntime().exec(arrayOf("su", "-c", "echo ROOT_OK"))
            val out = proc.inputStream.bufferedReader().readText().trim()
            // Unlike checkUid, this probe ignores the exit code; only the echoed marker counts.
            proc.waitFor()
            out.contains("ROOT_OK")
        } catch (e: Exception) {
            false
        }
    }

    private fun checkWrite(): Boolean {
        return try {
            val proc = Runtime.getRuntime().exec(arrayOf("su"))
            val stdin = proc.outputStream.bufferedWriter()
            stdin.write("echo ROOT_CHECK_OK\n")
            stdin.write("exit\n")
            stdin.flush(); stdin.close()
            val out = proc.inputStream.bufferedReader().readText().trim()
            proc.waitFor()
            out.contains("ROOT_CHECK_OK")
        } catch (e: Exception) {
            false
        }
    }

    fun execAsRoot(vararg cmds: String): Pair<Int, String> {
        return try {
            val proc = Runtime.getRuntime().exec(arrayOf("su"))
            val stdin = proc.outputStream.bufferedWriter()
            cmds.forEach { stdin.write(it); stdin.newLine() }
            stdin.write("exit\n"); stdin.flush(); stdin.close()
            val out = proc.inputStream.bufferedReader().readText()
            val err = proc.errorStream.bufferedReader().readText()
            val code = proc.waitFor()
            Pair(code, (out + err).trim())
        } catch (e: Exception) {
            // Exit code -1 marks a failure to start su or talk to it, and the exception message
            // becomes the output.
            Pair(-1, e.message ?: "exec error")
        }
    }

    fun isGameRunning(gameId: String): Boolean {
        if (gameId.isBlank()) return false
        if (!hasRoot()) return false
        // Escape single quotes so the id stays one shell word
        val quoted = gameId.replace("'", "'\\''")
        val exitCode = execAsRoot("pgrep -x '$quoted' >/dev/null 2>&1").first
        return exitCode == 0
    }

    fun killGame(gameId: String) {
        if (gameId.isBlank()) return
        if (!hasRoot()) return
        // Escape single quotes so the id stays one shell word
        val quoted = gameId.replace("'", "'\\''")
        // The trailing true command makes the shell exit with status 0 whether or not pkill
        // matched anything.
        execAsRoot("pkill -9 -x '$quoted' 2>/dev/null", "true")
    }
}

/*
 * Sends the stored message to the terminal log in a red color.
 */
package app.root

class ErrorEmitter(private val message: String) {
    private val color = "#E91E3D"

    suspend fun emit() {
        TerminalSession.appendLog(message, color)
    }
}

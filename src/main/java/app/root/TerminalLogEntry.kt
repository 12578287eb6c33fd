package app.root

/** One chunk of terminal output together with the colour it is shown in. */
data class TerminalLogEntry(
    val text: String,
    val colorHex: String,
)

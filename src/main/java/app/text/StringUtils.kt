package app.text

object StringUtils {
    /** The workbench ids are the non-game entries; they open the workbench without the disclaimer. */
    fun isWorkbenchId(id: String): Boolean = id == "driver_flash"
}

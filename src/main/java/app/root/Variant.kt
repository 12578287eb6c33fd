/*
 * Holds one driver variant's version numbers, labels, source file and single-loader flag, with
 * data-class equality.
 */
package app.root

import com.evsario.launcher.nexus.DriverAssetsService

data class Variant(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val suffix: String,
    val device: String,
    val versionLabel: String,
    val file: DriverAssetsService.DriverFile,
    val isSingleLoader: Boolean
)

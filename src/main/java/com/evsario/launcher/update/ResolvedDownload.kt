/*
 * Private pair of a download URL and an optional referer, which is null unless given.
 */
package com.evsario.launcher.update

private data class ResolvedDownload(
    val url: String,
    val referer: String? = null
)

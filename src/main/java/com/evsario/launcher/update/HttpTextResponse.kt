/*
 * Private record of one HTTP reply read as text: the final URL, status code, body and multi-valued
 * headers.
 */
package com.evsario.launcher.update

private data class HttpTextResponse(
    val finalUrl: String,
    val code: Int,
    val body: String,
    val headers: Map<String, List<String>>
)

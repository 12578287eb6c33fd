package app.result

import kotlin.random.Random

/**
 * Returns a random request code between 0x10000 and Int.MAX_VALUE.
 */
fun RequestCodeGenerator(): Int = Random.nextInt(Int.MAX_VALUE - 0xFFFF) + 0x10000

/*
 * Acts as a no-argument function whose kind selects the result. Kinds 0–3 build a new animation
 * interpolator on each call, and kind 4 reads the kernel release with fallbacks. Kinds 5 and above
 * take version numbers from KernelInfo.kernelLine. The companion holds one shared instance for
 * each kind from 0 to 6.
 */
package app.root

import android.os.Build
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import java.io.File

class SystemInfoProvider(
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> {
            // Accelerate / decelerate
            AccelerateDecelerateInterpolator()
        }
        1 -> {
            // Decelerate
            DecelerateInterpolator()
        }
        2 -> {
            // Custom interpolator
            FastOutSlowInInterpolator()
        }
        3 -> {
            // Overshoot
            OvershootInterpolator(1.2f)
        }
        4 -> {
            // Kernel version
            runCatching {
                val f = File("/proc/sys/kernel/osrelease")
                if (f.canRead()) {
                    val s = f.readText(Charsets.UTF_8).trim()
                    if (s.isNotEmpty()) return s
                }
            }
            runCatching {
                val prop = System.getProperty("os.version")?.trim()
                if (!prop.isNullOrEmpty()) return prop
            }
            // The last fallback is the Android release string.
            Build.VERSION.RELEASE ?: ""
        }
        5 -> {
            // Dotted version prefix of the kernel release
            val line: String = KernelInfo.kernelLine.value
            // The line must start with at least two dot-separated numbers. For example,
            // 5.10.110-android gives 5.10.110, while 5-android gives no match and an empty string.
            val regex = Regex("^([0-9]+(?:\\.[0-9]+)+)")
            val match = regex.find(line)
            if (match != null) {
                val list = match.groupValues
                list[1]
            } else {
                ""
            }
        }
        else -> {
            // Major.minor of the kernel release
            val line: String = KernelInfo.kernelLine.value
            // Only the first two numbers are kept, so 5.10.110 gives 5.10.
            val regex = Regex("^([0-9]+)\\.([0-9]+)")
            val match = regex.find(line)
            if (match != null) {
                val v1 = match.groupValues[1]
                val v2 = match.groupValues[2]
                "$v1.$v2"
            } else {
                ""
            }
        }
    }

    companion object {
        val ACCELERATE_DECELERATE = SystemInfoProvider(0)
        val DECELERATE = SystemInfoProvider(1)
        val CUSTOM_INTERPOLATOR = SystemInfoProvider(2)
        val OVERSHOOT = SystemInfoProvider(3)
        val KERNEL_VERSION = SystemInfoProvider(4)
        val VERSION_PREFIX = SystemInfoProvider(5)
        val MAJOR_MINOR_VERSION = SystemInfoProvider(6)
    }
}

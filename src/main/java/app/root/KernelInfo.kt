package app.root

/** The kernel release (SystemInfoProvider.KERNEL_VERSION), read once on first use. */
object KernelInfo {
    val kernelLine: Lazy<String> = lazy { SystemInfoProvider.KERNEL_VERSION() as String }
}

package app.functional

import java.io.Serializable

private object UninitializedValue

/**
 * Represents a value with lazy initialization.
 */
class SynchronizedLazy<out T>(
    initializer: () -> T,
) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer

    @Volatile
    private var cachedValue: Any? = UninitializedValue
    private val lock: Any = this

    private fun writeReplace(): Any = lazyOf(value)

    override val value: T
       get() {
            val cached = cachedValue
            if (cached !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return cached as T
            }
            return synchronized(lock) {
                val cachedUnderLock = cachedValue
                if (cachedUnderLock !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST") (cachedUnderLock as T)
                } else {
                    val typedValue = initializer!!()
                    cachedValue = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = cachedValue !== UninitializedValue

    override fun toString(): String = if (cachedValue !== UninitializedValue) value.toString() else "Lazy value not initialized yet."
}

package app.result

import androidx.lifecycle.Lifecycle

class LifecycleQueue(
    val lifecycle: Lifecycle
) {
    val pendingRequests = ArrayList<Any>()
}

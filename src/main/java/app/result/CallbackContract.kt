package app.result

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract

class CallbackContract(
    val callback: ActivityResultCallback<*>,
    val contract: ActivityResultContract<*, *>
)

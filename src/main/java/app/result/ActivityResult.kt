package app.result

import app.parcel.ActivityResultCreator
import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

/**
 * Contains a result code and data Intent returned from starting an Activity
 * for a result.
 *
 * @property resultCode The result code, such as
 * [android.app.Activity.RESULT_OK]
 *
 * @property data [Intent] that contains any return data
 */
class ActivityResult(
    val data: Intent?,
    val resultCode: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun toString(): String {
        val result = when (resultCode) {
            Activity.RESULT_OK -> "RESULT_OK"
            Activity.RESULT_CANCELED -> "RESULT_CANCELED"
            else -> resultCode.toString()
        }
        return "ActivityResult{" +
            "resultCode=$result" +
            ", data=$data" +
            '}'
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        dest.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = ActivityResultCreator(4)
    }
}

package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import app.result.ActivityResult
import app.result.IntentSenderRequest
import app.savedstate.ViewSavedState

/**
 * The one Parcelable.Creator of kind 4 (ActivityResult), 5 (IntentSenderRequest) and 6
 * (ViewSavedState, also known as app.parcelable.SavedStateCreator).
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ActivityResultCreator<T>(private val kind: Int) : Parcelable.ClassLoaderCreator<T> {

    override fun createFromParcel(parcel: Parcel): T = createFromParcel(parcel, null)

    override fun createFromParcel(parcel: Parcel, loader: ClassLoader?): T = when (kind) {
        4 -> {
            val resultCode = parcel.readInt()
            ActivityResult(if (parcel.readInt() == 0) null else Intent.CREATOR.createFromParcel(parcel), resultCode)
        }
        5 -> IntentSenderRequest(
            parcel.readParcelable(IntentSender::class.java.classLoader)!!,
            parcel.readParcelable(Intent::class.java.classLoader),
            parcel.readInt(),
            parcel.readInt()
        )
        else -> {
            check(parcel.readParcelable<Parcelable>(loader) == null) { "superState must be null" }
            ViewSavedState.EMPTY_STATE
        }
    } as T

    override fun newArray(size: Int): Array<T?> = when (kind) {
        4 -> arrayOfNulls<ActivityResult>(size)
        5 -> arrayOfNulls<IntentSenderRequest>(size)
        else -> arrayOfNulls<ViewSavedState>(size)
    } as Array<T?>
}

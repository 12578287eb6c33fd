package app.result

import app.parcel.ActivityResultCreator
import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

/**
 * Wrapper class for an [IntentSender] and any supplemental Intents.
 *
 * @property intentSender IntentSender to launch
 *
 * @property fillInIntent IntentSender fillInIntent
 *
 * @property flagsMask IntentSender flags mask
 *
 * @property flagsValues IntentSender flags values
 */
class IntentSenderRequest(
    /**
     * @param intentSender IntentSender to launch
     * @param fillInIntent IntentSender fillInIntent
     * @param flagsMask IntentSender flags mask
     * @param flagsValues IntentSender flags values
     */
    val intentSender: IntentSender,
    val fillInIntent: Intent?,
    val flagsMask: Int,
    val flagsValues: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> = ActivityResultCreator(5)
    }
}

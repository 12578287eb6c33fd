package app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.result.ActivityResult
import app.savedstate.ViewSavedState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SupportParcelTest {
    private fun <T> parcelled(write: (Parcel) -> Unit, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            write(parcel)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    private fun <T> roundTrip(value: Parcelable, creator: Parcelable.Creator<T>): T =
        parcelled({ value.writeToParcel(it, 0) }, creator)

    @Test
    fun activityResultSurvivesAParcel() {
        val back = roundTrip(ActivityResult(Intent("pick").putExtra("k", 7), Activity.RESULT_OK), ActivityResult.CREATOR)
        assertEquals(Activity.RESULT_OK, back.resultCode)
        assertEquals("pick", back.data!!.action)
        assertEquals(7, back.data!!.getIntExtra("k", 0))
        val empty = roundTrip(ActivityResult(null, 3), ActivityResult.CREATOR)
        assertNull(empty.data)
        assertEquals(3, empty.resultCode)
        assertEquals(2, ActivityResult.CREATOR.newArray(2).size)
    }

    @Test
    fun savedStateCreatorGivesTheEmptyStateAndRejectsAParent() {
        assertSame(ViewSavedState.EMPTY_STATE, parcelled({ it.writeParcelable(null, 0) }, ViewSavedState.CREATOR))
        val error = assertThrows(IllegalStateException::class.java) {
            parcelled({ it.writeParcelable(Bundle(), 0) }, ViewSavedState.CREATOR)
        }
        assertEquals("superState must be null", error.message)
        assertEquals(2, ViewSavedState.CREATOR.newArray(2).size)
    }
}

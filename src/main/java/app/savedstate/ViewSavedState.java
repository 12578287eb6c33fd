/*
 * Base saved state that carries a parent Parcelable and uses EMPTY_STATE as the marker for no
 * parent. Parcel reads map null to EMPTY_STATE, and the Parcelable constructor maps EMPTY_STATE
 * back to null, so a state built on EMPTY_STATE writes null and reads back as EMPTY_STATE.
 */
package app.savedstate;

import app.parcel.ActivityResultCreator;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ViewSavedState implements Parcelable {
   // Stands in for a missing parent state
   public static final ViewSavedState EMPTY_STATE = new ViewSavedState() {};
   public static final Parcelable.Creator<ViewSavedState> CREATOR = new ActivityResultCreator(6);
   public final Parcelable superState;

   public ViewSavedState() {
      this.superState = null;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeParcelable(this.superState, flags);
   }

   /**
    * The parent is read with the given class loader, and a null parent becomes EMPTY_STATE, so
    * superState is never null after this constructor.
    */
   public ViewSavedState(Parcel parcel, ClassLoader loader) {
      Parcelable state = parcel.readParcelable(loader);

      if (state == null) {
         state = EMPTY_STATE;
      }

      this.superState = state;
   }

   public ViewSavedState(Parcelable parcelable) {
      if (parcelable == null) {
         throw new IllegalArgumentException("superState must not be null");
      } else {
         if (parcelable == EMPTY_STATE) {
            parcelable = null;
         }

         this.superState = parcelable;
      }
   }
}

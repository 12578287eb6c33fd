/*
 * Verifies that the input dialog layout holds its cancel and confirm texts, edit field, icon and
 * further text views, and fails fast with the resource name of the first absent ID otherwise.
 * inflate only creates the layout and delegates to bind, so the lookup order in bind decides which
 * absent view gets reported.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsario.launcher.R;

import util.MathUtils;

public final class DialogNxInputBinding {
  @NonNull
  public static DialogNxInputBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit: any null lookup breaks out to the throw below,
    // skipping the remaining lookups and the return.
    missingId: {
      id = R.id.text_cancel;
      TextView textCancel = (TextView) MathUtils.findChildViewById(id, rootView);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.text_confirm;
      TextView textConfirm = (TextView) MathUtils.findChildViewById(id, rootView);
      if (textConfirm == null) {
        break missingId;
      }

      id = R.id.text_false;
      // If the layout defines text_false as some other view type, this cast throws
      // ClassCastException before the null check is reached.
      EditText textFalse = (EditText) MathUtils.findChildViewById(id, rootView);
      if (textFalse == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = (ImageView) MathUtils.findChildViewById(id, rootView);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.text_mian1_1;
      TextView textMian1_1 = (TextView) MathUtils.findChildViewById(id, rootView);
      if (textMian1_1 == null) {
        break missingId;
      }

      id = R.id.text_mian1_2;
      TextView textMian1_2 = (TextView) MathUtils.findChildViewById(id, rootView);
      if (textMian1_2 == null) {
        break missingId;
      }

      id = R.id.text_mian1_3;
      TextView textMian1_3 = (TextView) MathUtils.findChildViewById(id, rootView);
      if (textMian1_3 == null) {
        break missingId;
      }

      // The root view is required to be a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;
      return new DialogNxInputBinding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogNxInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNxInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done separately below, so the inflated
    // root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.dialog_nx_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

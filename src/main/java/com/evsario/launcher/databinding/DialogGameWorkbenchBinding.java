/*
 * Wraps the game workbench dialog layout in a holder that exposes its LinearLayout root, two image
 * buttons and a text view. inflate creates the layout and hands its root to bind. bind looks up
 * each required child in turn and either builds the holder or throws, naming the first ID it could
 * not find.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsario.launcher.R;

import util.MathUtils;

public final class DialogGameWorkbenchBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonTwo;

  @NonNull
  public final ImageButton imageButton2;

  @NonNull
  public final TextView textMian;

  public DialogGameWorkbenchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonTwo, @NonNull ImageButton imageButton2,
      @NonNull TextView textMian) {
    this.rootView = rootView;
    this.buttonTwo = buttonTwo;
    this.imageButton2 = imageButton2;
    this.textMian = textMian;
  }

  @NonNull
  public static DialogGameWorkbenchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_two;
      ImageButton buttonTwo = (ImageButton) MathUtils.findChildViewById(id, rootView);
      if (buttonTwo == null) {
        break missingId;
      }

      id = R.id.image_button_2;
      ImageButton imageButton2 = (ImageButton) MathUtils.findChildViewById(id, rootView);
      if (imageButton2 == null) {
        break missingId;
      }

      id = R.id.layout_title;
      FrameLayout layoutTitle = (FrameLayout) MathUtils.findChildViewById(id, rootView);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.text_mian;
      TextView textMian = (TextView) MathUtils.findChildViewById(id, rootView);
      if (textMian == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new DialogGameWorkbenchBinding((LinearLayout) rootView, buttonTwo, imageButton2,
          textMian);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogGameWorkbenchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameWorkbenchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_game_workbench, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly. With
    // the one-argument inflate the view stays detached for the caller to place.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

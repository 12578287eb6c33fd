/*
 * Checks that the game action dialog layout contains its required cards, name, icon and
 * description views, on a view the caller already has (bind) or on a freshly inflated one
 * (inflate). Both inflate overloads end in bind, so every path runs the same lookups in the same
 * order and fails the same way.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.evsario.launcher.R;

import util.MathUtils;

public final class DialogGameActionBinding {
  @NonNull
  public static DialogGameActionBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the throw below names exactly the first view that
    // came back null. Example: if game_name is absent, the break leaves id at R.id.game_name, and
    // game_icon and game_desc are never looked up.
    int id;
    missingId: {
      id = R.id.open_game_action;
      CardView openGameAction = (CardView) MathUtils.findChildViewById(id, rootView);
      if (openGameAction == null) {
        break missingId;
      }

      id = R.id.play_time_action;
      CardView playTimeAction = (CardView) MathUtils.findChildViewById(id, rootView);
      if (playTimeAction == null) {
        break missingId;
      }

      id = R.id.set_shortcut_action;
      CardView setShortcutAction = (CardView) MathUtils.findChildViewById(id, rootView);
      if (setShortcutAction == null) {
        break missingId;
      }

      id = R.id.game_name;
      TextView gameName = (TextView) MathUtils.findChildViewById(id, rootView);
      if (gameName == null) {
        break missingId;
      }

      id = R.id.game_icon;
      ImageView gameIcon = (ImageView) MathUtils.findChildViewById(id, rootView);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.game_desc;
      TextView gameDesc = (TextView) MathUtils.findChildViewById(id, rootView);
      if (gameDesc == null) {
        break missingId;
      }

      // The root view is required to be a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;
      return new DialogGameActionBinding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogGameActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout root rather than the
    // parent, which is what bind needs; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_game_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

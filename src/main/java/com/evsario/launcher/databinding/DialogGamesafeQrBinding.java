/*
 * Wraps the QR dialog layout in a holder of final view references that the constructor fills once
 * and that are never reassigned. inflate builds the view tree and passes its root to bind. bind
 * looks up eight child IDs in a fixed order, and every one must resolve or bind throws. Only when
 * all of them resolve does it construct the holder around the root cast to LinearLayout.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.evsario.launcher.R;

import util.MathUtils;

public final class DialogGamesafeQrBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton confirmBtn;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes views that bind has already found and runs no checks of its own, so a caller using it
   * directly must supply the non-null views the annotations promise.
   */
  public DialogGamesafeQrBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton confirmBtn, @NonNull ImageView ivQrCode,
      @NonNull ProgressBar progressBar, @NonNull MaterialButtonToggleGroup toggleGroup,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.ivQrCode = ivQrCode;
    this.progressBar = progressBar;
    this.toggleGroup = toggleGroup;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogGamesafeQrBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the throw after the block reports the first one that
    // resolved to null. For example, if exit_btn is absent, confirm_btn and download_btn pass, id
    // is left at R.id.exit_btn, and iv_qr_code onward are never searched.
    int id;
    missingId: {
      id = R.id.confirm_btn;
      MaterialButton confirmBtn = (MaterialButton) MathUtils.findChildViewById(id, rootView);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.download_btn;
      MaterialButton downloadBtn = (MaterialButton) MathUtils.findChildViewById(id, rootView);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.exit_btn;
      MaterialButton exitBtn = (MaterialButton) MathUtils.findChildViewById(id, rootView);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = (ImageView) MathUtils.findChildViewById(id, rootView);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) MathUtils.findChildViewById(id, rootView);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toggle_group;
      MaterialButtonToggleGroup toggleGroup =
          (MaterialButtonToggleGroup) MathUtils.findChildViewById(id, rootView);
      if (toggleGroup == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) MathUtils.findChildViewById(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = (TextView) MathUtils.findChildViewById(id, rootView);
      if (tvStatus == null) {
        break missingId;
      }

      return new DialogGamesafeQrBinding((LinearLayout) rootView, confirmBtn, ivQrCode, progressBar,
          toggleGroup, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogGamesafeQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGamesafeQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params (attachToRoot false), so root is the dialog's
    // own LinearLayout rather than the parent, which bind requires.
    View root = inflater.inflate(R.layout.dialog_gamesafe_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

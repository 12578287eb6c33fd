/*
 * Holds typed references to the views of one item_cloud_config row: a root card, four buttons and
 * four text views. Both inflate overloads inflate that layout and pass the root to bind. bind
 * looks up the eight children in a fixed order, then casts the root to MaterialCardView and
 * constructs the binding. If a child lookup comes back null, bind throws with that child's
 * resource name, so a returned binding always has every field set.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.evsario.launcher.R;

import util.MathUtils;

public final class ItemCloudConfigBinding {
  /**
   * This is the root view itself, typed as a card by the cast in bind, not a child found by id.
   */
  @NonNull
  public final MaterialCardView rootCard;

  @NonNull
  public final MaterialButton editBtn;

  @NonNull
  public final MaterialButton removeBtn;

  @NonNull
  public final MaterialButton syncBtn;

  @NonNull
  public final MaterialButton toggleBtn;

  @NonNull
  public final TextView cloudUrlTitle;

  @NonNull
  public final TextView configTitle;

  @NonNull
  public final TextView configUrl;

  /**
   * credentialView is a TextView, so whatever the row shows in it is plain text set by the caller.
   */
  @NonNull
  public final TextView credentialView;

  public ItemCloudConfigBinding(@NonNull MaterialCardView rootCard,
      @NonNull MaterialButton editBtn, @NonNull MaterialButton removeBtn,
      @NonNull MaterialButton syncBtn, @NonNull MaterialButton toggleBtn,
      @NonNull TextView cloudUrlTitle, @NonNull TextView configTitle,
      @NonNull TextView configUrl, @NonNull TextView credentialView) {
    this.rootCard = rootCard;
    this.editBtn = editBtn;
    this.removeBtn = removeBtn;
    this.syncBtn = syncBtn;
    this.toggleBtn = toggleBtn;
    this.cloudUrlTitle = cloudUrlTitle;
    this.configTitle = configTitle;
    this.configUrl = configUrl;
    this.credentialView = credentialView;
  }

  @NonNull
  public static ItemCloudConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row root is left unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCloudConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; with a non-null parent the inflater still derives the row's
    // layout params from it before any manual attach.
    View root = inflater.inflate(R.layout.item_cloud_config, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCloudConfigBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // id is assigned before each lookup, so a break from this labeled block names the first
    // missing child. Buttons are checked before text views, so a row missing btn_sync and
    // config_url reports btn_sync.
    missingId: {
      id = R.id.btn_edit;
      // The generic result of findView is assigned without a cast, so a view of another class
      // under btn_edit throws ClassCastException before the null check.
      MaterialButton editBtn = MathUtils.findView(R.id.btn_edit, rootView);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      MaterialButton removeBtn = MathUtils.findView(R.id.btn_remove, rootView);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.btn_sync;
      MaterialButton syncBtn = MathUtils.findView(R.id.btn_sync, rootView);
      if (syncBtn == null) {
        break missingId;
      }

      id = R.id.btn_toggle;
      MaterialButton toggleBtn = MathUtils.findView(R.id.btn_toggle, rootView);
      if (toggleBtn == null) {
        break missingId;
      }

      id = R.id.cloud_url_title;
      TextView cloudUrlTitle = MathUtils.findView(R.id.cloud_url_title, rootView);
      if (cloudUrlTitle == null) {
        break missingId;
      }

      id = R.id.config_title;
      TextView configTitle = MathUtils.findView(R.id.config_title, rootView);
      if (configTitle == null) {
        break missingId;
      }

      id = R.id.config_url;
      TextView configUrl = MathUtils.findView(R.id.config_url, rootView);
      if (configUrl == null) {
        break missingId;
      }

      id = R.id.credential_view;
      TextView credentialView = MathUtils.findView(R.id.credential_view, rootView);
      if (credentialView == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only after all eight children are found, so a root of
      // another class throws ClassCastException here.
      return new ItemCloudConfigBinding((MaterialCardView) rootView, editBtn, removeBtn, syncBtn,
          toggleBtn, cloudUrlTitle, configTitle, configUrl, credentialView);
    }
    // getResourceName gives the full name of the failing id, for example one ending in
    // id/credential_view, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

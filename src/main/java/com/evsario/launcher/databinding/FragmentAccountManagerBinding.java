/*
 * Wraps the account manager fragment layout in a holder with a ConstraintLayout root, the exit
 * login button, a LinearLayout and two text views. Either inflate overload creates the layout and
 * calls bind. bind resolves six child IDs in order and throws on the first that is absent; the
 * holder's fields are set once and are final.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.evsario.launcher.R;

import util.MathUtils;

public final class FragmentAccountManagerBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton exitLoginBtn;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView textMian1;

  @NonNull
  public final TextView textMian2;

  /**
   * Stores the given views as they are; bind is the path that guarantees they were found, so
   * direct callers take on that check.
   */
  public FragmentAccountManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton exitLoginBtn, @NonNull LinearLayout ll, @NonNull TextView textMian1,
      @NonNull TextView textMian2) {
    this.rootView = rootView;
    this.exitLoginBtn = exitLoginBtn;
    this.ll = ll;
    this.textMian1 = textMian1;
    this.textMian2 = textMian2;
  }

  @NonNull
  public static FragmentAccountManagerBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups guard this block, and reaching the return needs all of them non-null. The first
    // null sends control to the throw with id still set to that view's ID, e.g. R.id.text_mian2 if
    // only that one is absent.
    missingId: {
      id = R.id.exit_login_btn;
      MaterialButton exitLoginBtn = (MaterialButton) MathUtils.findChildViewById(id, rootView);
      if (exitLoginBtn == null) {
        break missingId;
      }

      id = R.id.layout;
      ScrollView layout = (ScrollView) MathUtils.findChildViewById(id, rootView);
      if (layout == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = (LinearLayout) MathUtils.findChildViewById(id, rootView);
      if (ll == null) {
        break missingId;
      }

      id = R.id.text_mian1;
      TextView textMian1 = (TextView) MathUtils.findChildViewById(id, rootView);
      if (textMian1 == null) {
        break missingId;
      }

      id = R.id.text_mian2;
      TextView textMian2 = (TextView) MathUtils.findChildViewById(id, rootView);
      if (textMian2 == null) {
        break missingId;
      }

      id = R.id.text_mian5;
      TextView textMian5 = (TextView) MathUtils.findChildViewById(id, rootView);
      if (textMian5 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, unlike the dialog bindings that expect a
      // LinearLayout, so changing the layout's root tag means changing this cast.
      return new FragmentAccountManagerBinding((ConstraintLayout) rootView, exitLoginBtn, ll,
          textMian1, textMian2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentAccountManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

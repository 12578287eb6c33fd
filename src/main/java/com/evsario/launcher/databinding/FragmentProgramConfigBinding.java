/*
 * Holds typed references to the views of the fragment_program_config layout, built either by
 * inflating that layout or by binding a root that is already inflated. Both inflate overloads end
 * in bind, which looks up each required child in a fixed order. When every lookup succeeds, bind
 * constructs the binding with all references filled; as soon as one lookup comes back null, it
 * throws. The fields are final and set only in the constructor, so an instance never changes after
 * bind returns it.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.evsario.launcher.R;

import util.MathUtils;

/**
 * Every field is non-null when the instance comes from bind, because bind does not reach the
 * constructor while any lookup is missing.
 */
public final class FragmentProgramConfigBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton armLeftBtn;

  @NonNull
  public final TextInputEditText bucketNameEdit;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The seven buttons numbered 4 through 10 are separate fields rather than a collection, and bind
   * requires every one of them as well as the toggle group.
   */
  @NonNull
  public final MaterialButton jalBtn4;

  @NonNull
  public final MaterialButton jalBtn5;

  @NonNull
  public final MaterialButton jalBtn6;

  @NonNull
  public final MaterialButton jalBtn7;

  @NonNull
  public final MaterialButton jalBtn8;

  @NonNull
  public final MaterialButton jalBtn9;

  @NonNull
  public final MaterialButton jalBtn10;

  @NonNull
  public final MaterialButtonToggleGroup jalToggleGroup;

  @NonNull
  public final TextView programSubtitle;

  @NonNull
  public final TextView programTitle;

  /**
   * Stores the given views as they are, with no checks; bind is the path that guarantees each
   * argument was actually found, so code calling this directly must supply non-null views itself.
   */
  public FragmentProgramConfigBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton armLeftBtn, @NonNull TextInputEditText bucketNameEdit,
      @NonNull LinearLayout contentLayout, @NonNull MaterialButton jalBtn4,
      @NonNull MaterialButton jalBtn5, @NonNull MaterialButton jalBtn6, @NonNull MaterialButton jalBtn7,
      @NonNull MaterialButton jalBtn8, @NonNull MaterialButton jalBtn9, @NonNull MaterialButton jalBtn10,
      @NonNull MaterialButtonToggleGroup jalToggleGroup, @NonNull TextView programSubtitle,
      @NonNull TextView programTitle) {
    this.rootView = rootView;
    this.armLeftBtn = armLeftBtn;
    this.bucketNameEdit = bucketNameEdit;
    this.contentLayout = contentLayout;
    this.jalBtn4 = jalBtn4;
    this.jalBtn5 = jalBtn5;
    this.jalBtn6 = jalBtn6;
    this.jalBtn7 = jalBtn7;
    this.jalBtn8 = jalBtn8;
    this.jalBtn9 = jalBtn9;
    this.jalBtn10 = jalBtn10;
    this.jalToggleGroup = jalToggleGroup;
    this.programSubtitle = programSubtitle;
    this.programTitle = programTitle;
  }

  @NonNull
  public static FragmentProgramConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true; passing parent still
    // lets the inflater build layout params for the root from it, and the attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_program_config, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so if bind throws, the root stays in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentProgramConfigBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks straight out of this labeled block to the error path. id is set
    // before every lookup, so after a break it names the view that was missing. Lookups run in the
    // order written, so when several views are absent only the first one is reported.
    missingId: {
      id = R.id.arm_left_btn;
      // findView's result is assigned without a cast, so if the view under this id has another
      // class, the assignment throws ClassCastException before the null check is reached.
      MaterialButton armLeftBtn = MathUtils.findView(R.id.arm_left_btn, rootView);
      if (armLeftBtn == null) {
        break missingId;
      }

      // This card is looked up by a raw numeric id and only checked for presence; it is not stored
      // in the binding.
      id = 2131230872;
      if ((MaterialCardView) MathUtils.findView(2131230872, rootView) == null) {
        break missingId;
      }

      id = R.id.bucket_name_edit;
      TextInputEditText bucketNameEdit = MathUtils.findView(R.id.bucket_name_edit, rootView);
      if (bucketNameEdit == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = MathUtils.findView(R.id.content_layout, rootView);
      if (contentLayout == null) {
        break missingId;
      }

      // The jal buttons are checked in ascending order, so a layout missing both jal_btn_7 and
      // jal_btn_9 reports only jal_btn_7.
      id = R.id.jal_btn_4;
      MaterialButton jalBtn4 = MathUtils.findView(R.id.jal_btn_4, rootView);
      if (jalBtn4 == null) {
        break missingId;
      }

      id = R.id.jal_btn_5;
      MaterialButton jalBtn5 = MathUtils.findView(R.id.jal_btn_5, rootView);
      if (jalBtn5 == null) {
        break missingId;
      }

      id = R.id.jal_btn_6;
      MaterialButton jalBtn6 = MathUtils.findView(R.id.jal_btn_6, rootView);
      if (jalBtn6 == null) {
        break missingId;
      }

      id = R.id.jal_btn_7;
      MaterialButton jalBtn7 = MathUtils.findView(R.id.jal_btn_7, rootView);
      if (jalBtn7 == null) {
        break missingId;
      }

      id = R.id.jal_btn_8;
      MaterialButton jalBtn8 = MathUtils.findView(R.id.jal_btn_8, rootView);
      if (jalBtn8 == null) {
        break missingId;
      }

      id = R.id.jal_btn_9;
      MaterialButton jalBtn9 = MathUtils.findView(R.id.jal_btn_9, rootView);
      if (jalBtn9 == null) {
        break missingId;
      }

      id = R.id.jal_btn_10;
      MaterialButton jalBtn10 = MathUtils.findView(R.id.jal_btn_10, rootView);
      if (jalBtn10 == null) {
        break missingId;
      }

      id = R.id.jal_toggle_group;
      MaterialButtonToggleGroup jalToggleGroup = MathUtils.findView(R.id.jal_toggle_group, rootView);
      if (jalToggleGroup == null) {
        break missingId;
      }

      id = R.id.program_subtitle;
      TextView programSubtitle = MathUtils.findView(R.id.program_subtitle, rootView);
      if (programSubtitle == null) {
        break missingId;
      }

      id = R.id.program_title;
      TextView programTitle = MathUtils.findView(R.id.program_title, rootView);
      if (programTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all child lookups have passed, so a root of
      // another class fails here with ClassCastException rather than a missing-id message.
      return new FragmentProgramConfigBinding((FrameLayout) rootView, armLeftBtn, bucketNameEdit,
          contentLayout, jalBtn4, jalBtn5, jalBtn6, jalBtn7, jalBtn8, jalBtn9, jalBtn10,
          jalToggleGroup, programSubtitle, programTitle);
    }
    // getResourceName turns the failing id into its full resource name, ending for example in
    // id/bucket_name_edit, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Checks that the fragment_terminal layout contains twenty-five required child views and that its
 * root is a ConstraintLayout, then returns a binding that stores no view references. Both inflate
 * overloads build the view tree and hand it to bind. bind checks each id in a fixed order and
 * breaks out to throw with the resource name of the first one missing. The returned instance gives
 * access to none of the checked views and not to the root, so the only effects of binding are the
 * checks themselves.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.evsario.launcher.R;

import util.MathUtils;

/**
 * Has no fields and no explicit constructor, so every instance is an empty object; its value lies
 * entirely in bind having passed its checks.
 */
public final class FragmentTerminalBinding {

  @NonNull
  public static FragmentTerminalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTerminalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, when given, only supplies layout params, and
    // attaching happens below if requested.
    View root = inflater.inflate(R.layout.fragment_terminal, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if bind throws, the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTerminalBinding bind(@NonNull View rootView) {
    // Checks that every required child view exists; the first missing one is reported by its resource name.
    int id;
    // id is assigned before each check, so a break from this labeled block leaves it naming the
    // missing view. With several views absent, only the first in this order is reported.
    missingId: {
      id = R.id.terminal_ambient_btn;
      // The cast to MaterialButton is applied to findView's result before the null comparison, so
      // a view of another class under this id throws ClassCastException here instead of being
      // reported as missing.
      if ((MaterialButton) MathUtils.findView(R.id.terminal_ambient_btn, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_arm_btn;
      if ((MaterialButton) MathUtils.findView(R.id.terminal_arm_btn, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_estop_btn;
      if ((MaterialButton) MathUtils.findView(R.id.terminal_estop_btn, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_gear_btn;
      if ((MaterialButton) MathUtils.findView(R.id.terminal_gear_btn, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_grip_btn;
      if ((MaterialButton) MathUtils.findView(R.id.terminal_grip_btn, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_hdmi_btn;
      if ((MaterialButton) MathUtils.findView(R.id.terminal_hdmi_btn, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_wrist_btn;
      if ((MaterialButton) MathUtils.findView(R.id.terminal_wrist_btn, rootView) == null) {
        break missingId;
      }

      // The five section cards are checked after all seven buttons, so a layout missing
      // terminal_wrist_btn and section_tools reports terminal_wrist_btn.
      id = R.id.section_movement;
      if ((MaterialCardView) MathUtils.findView(R.id.section_movement, rootView) == null) {
        break missingId;
      }

      id = R.id.section_sensors;
      if ((MaterialCardView) MathUtils.findView(R.id.section_sensors, rootView) == null) {
        break missingId;
      }

      id = R.id.section_status;
      if ((MaterialCardView) MathUtils.findView(R.id.section_status, rootView) == null) {
        break missingId;
      }

      id = R.id.section_tickets;
      if ((MaterialCardView) MathUtils.findView(R.id.section_tickets, rootView) == null) {
        break missingId;
      }

      id = R.id.section_tools;
      if ((MaterialCardView) MathUtils.findView(R.id.section_tools, rootView) == null) {
        break missingId;
      }

      id = R.id.status_banner;
      if ((TextView) MathUtils.findView(R.id.status_banner, rootView) == null) {
        break missingId;
      }

      // The input field and its TextInputLayout are checked under separate ids, and each must be
      // present on its own.
      id = R.id.terminal_command_input;
      if ((TextInputEditText) MathUtils.findView(R.id.terminal_command_input, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_command_input_layout;
      if ((TextInputLayout) MathUtils.findView(R.id.terminal_command_input_layout, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_object_icon;
      if ((ImageView) MathUtils.findView(R.id.terminal_object_icon, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_quick_command_row;
      if ((LinearLayout) MathUtils.findView(R.id.terminal_quick_command_row, rootView) == null) {
        break missingId;
      }

      // The output scroll must be a NestedScrollView, and the output text under it is checked next
      // as a TextView.
      id = R.id.terminal_output_scroll;
      if ((NestedScrollView) MathUtils.findView(R.id.terminal_output_scroll, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_output_text;
      if ((TextView) MathUtils.findView(R.id.terminal_output_text, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_screen_subtitle;
      if ((TextView) MathUtils.findView(R.id.terminal_screen_subtitle, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_screen_title;
      if ((TextView) MathUtils.findView(R.id.terminal_screen_title, rootView) == null) {
        break missingId;
      }

      // The four ticket header TextViews are checked last, in the order date, id, schedule, title.
      id = R.id.terminal_ticket_header_date;
      if ((TextView) MathUtils.findView(R.id.terminal_ticket_header_date, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_ticket_header_id;
      if ((TextView) MathUtils.findView(R.id.terminal_ticket_header_id, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_ticket_header_schedule;
      if ((TextView) MathUtils.findView(R.id.terminal_ticket_header_schedule, rootView) == null) {
        break missingId;
      }

      id = R.id.terminal_ticket_header_title;
      if ((TextView) MathUtils.findView(R.id.terminal_ticket_header_title, rootView) == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;
      // This line is reached only after all twenty-five lookups pass and the root cast succeeds,
      // so a wrong root type shows up as ClassCastException rather than as a missing id.
      return new FragmentTerminalBinding();
    }
    // getResourceName gives the full name of the failing id, for example one ending in
    // id/status_banner, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns when a required view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Checks that an item_driver_brand view tree has its six required children and a FrameLayout root,
 * then returns a binding with no fields. Both inflate overloads inflate that layout and hand the
 * root to bind. bind checks the ids in order and throws with the name of the first one missing.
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

import com.evsario.launcher.R;

import util.MathUtils;

public final class ItemDriverBrandBinding {

  @NonNull
  public static ItemDriverBrandBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDriverBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.item_driver_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDriverBrandBinding bind(@NonNull View rootView) {
    // Checks that every required child view exists; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // id is set before each check, so a break from this labeled block reports the first missing
      // child in this order, starting with the container.
      id = R.id.item_driver_brand_container;
      if ((LinearLayout) MathUtils.findView(R.id.item_driver_brand_container, rootView) == null) {
        break missingId;
      }

      id = R.id.item_driver_brand_icon_container;
      if ((FrameLayout) MathUtils.findView(R.id.item_driver_brand_icon_container, rootView) == null) {
        break missingId;
      }

      id = R.id.item_driver_brand_label;
      if ((TextView) MathUtils.findView(R.id.item_driver_brand_label, rootView) == null) {
        break missingId;
      }

      id = R.id.item_driver_brand_label_dot;
      if ((TextView) MathUtils.findView(R.id.item_driver_brand_label_dot, rootView) == null) {
        break missingId;
      }

      id = R.id.item_driver_brand_label_driver;
      if ((TextView) MathUtils.findView(R.id.item_driver_brand_label_driver, rootView) == null) {
        break missingId;
      }

      id = R.id.item_driver_brand_label_system;
      if ((TextView) MathUtils.findView(R.id.item_driver_brand_label_system, rootView) == null) {
        break missingId;
      }

      // The root view must be a FrameLayout.
      FrameLayout root = (FrameLayout) rootView;
      // Reached only when all six checks and the root cast succeed; the returned instance stores
      // no views.
      return new ItemDriverBrandBinding();
    }
    // The full resource name of the failing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

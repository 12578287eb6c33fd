/*
 * Checks that an item_cloud_category view tree has its seven required children and a LinearLayout
 * root, then returns a binding with no fields. Both inflate overloads inflate that layout and pass
 * the root to bind, which checks the children in a fixed order and throws with the first missing
 * id's name.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsario.launcher.R;

import util.MathUtils;

public final class ItemCloudCategoryBinding {

  @NonNull
  public static ItemCloudCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCloudCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a non-null parent only shapes the root's layout params, and
    // addView below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_cloud_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCloudCategoryBinding bind(@NonNull View rootView) {
    // Checks that every required child view exists; the first missing one is reported by its resource name.
    int id;
    // id is set before each check, so a break from this labeled block reports the first missing
    // view in this order.
    missingId: {
      id = R.id.category_icon_container;
      if ((FrameLayout) MathUtils.findView(R.id.category_icon_container, rootView) == null) {
        break missingId;
      }

      id = R.id.category_icon_container_1;
      if ((FrameLayout) MathUtils.findView(R.id.category_icon_container_1, rootView) == null) {
        break missingId;
      }

      id = R.id.category_image;
      if ((ImageView) MathUtils.findView(R.id.category_image, rootView) == null) {
        break missingId;
      }

      // category_image_active must be a TextView; any other class under this id throws
      // ClassCastException at the cast rather than being reported as missing.
      id = R.id.category_image_active;
      if ((TextView) MathUtils.findView(R.id.category_image_active, rootView) == null) {
        break missingId;
      }

      id = R.id.category_image_count;
      if ((TextView) MathUtils.findView(R.id.category_image_count, rootView) == null) {
        break missingId;
      }

      id = R.id.category_image_id;
      if ((TextView) MathUtils.findView(R.id.category_image_id, rootView) == null) {
        break missingId;
      }

      id = R.id.category_image_title;
      if ((TextView) MathUtils.findView(R.id.category_image_title, rootView) == null) {
        break missingId;
      }

      // The root view must be a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;
      // Reached only after every child check and the root cast succeed; the instance holds no
      // references.
      return new ItemCloudCategoryBinding();
    }
    // The full resource name of the failing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

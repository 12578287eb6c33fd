/*
 * Checks that the sheet_cloud_driver layout contains a RecyclerView and three TextViews under a
 * LinearLayout root, and fails with a NullPointerException naming the first absent resource. The
 * returned binding holds no view references, so a caller that needs the RecyclerView must look it
 * up itself. The inflate overloads build the layout and always pass it through bind.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsario.launcher.R;

import util.MathUtils;

public final class SheetCloudDriverBinding {
    public static SheetCloudDriverBinding bind(View rootView) {
        // A view under this ID that is not a RecyclerView throws ClassCastException before the
        // null test. Because of the check order, a missing RecyclerView is reported ahead of any
        // missing text.
        if (((RecyclerView) MathUtils.findView(2131231234, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231234)));
        } else if (((TextView) MathUtils.findView(2131231409, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231409)));
        } else if (((TextView) MathUtils.findView(2131231410, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231410)));
        } else if (((TextView) MathUtils.findView(2131231440, rootView)) != null) {
            // the root view must be a LinearLayout
            LinearLayout root = (LinearLayout) rootView;
            return new SheetCloudDriverBinding();
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231440)));
        }
    }

    public static SheetCloudDriverBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SheetCloudDriverBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false and a null parent, the root is inflated without layout params
        // from any container.
        View root = inflater.inflate(R.layout.sheet_cloud_driver, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

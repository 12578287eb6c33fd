/*
 * Checks that the item_port_package layout has its four required TextViews and a LinearLayout
 * root, then returns a binding that holds no references, so callers still look up views
 * themselves. The inflate overloads build the layout and always end in bind, so a missing ID fails
 * fast with a NullPointerException that names it.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsario.launcher.R;

import util.MathUtils;

public final class ItemPortPackageBinding {
    public static ItemPortPackageBinding bind(View rootView) {
        // Checks stop at the first absent ID. With the second and fourth both missing, only the
        // second is reported.
        if (((TextView) MathUtils.findView(2131230841, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131230841)));
        } else if (((TextView) MathUtils.findView(2131231418, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231418)));
        } else if (((TextView) MathUtils.findView(2131231419, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231419)));
        } else if (((TextView) MathUtils.findView(2131231420, rootView)) != null) {
            // the root view must be a LinearLayout
            LinearLayout root = (LinearLayout) rootView;
            // This line is reached only after the cast above succeeds, so a root that is not a
            // LinearLayout throws ClassCastException first.
            return new ItemPortPackageBinding();
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231420)));
        }
    }

    public static ItemPortPackageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemPortPackageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_port_package, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

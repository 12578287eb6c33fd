/*
 * Checks that the item_driver_version layout holds its three required views, then returns a
 * binding that carries no view references. Both inflate overloads create the layout and always
 * pass it through bind, so a layout missing one of these IDs fails at inflation with a
 * NullPointerException naming that resource.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsario.launcher.R;

import util.MathUtils;

public final class ItemDriverVersionBinding {
    public static ItemDriverVersionBinding bind(View rootView) {
        // The checks run in a fixed order and stop at the first missing view. A layout lacking
        // both the first and the third ID reports only the first.
        if (((LinearLayout) MathUtils.findView(2131230907, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131230907)));
        } else if (MathUtils.findView(2131230952, rootView) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131230952)));
        } else if (((TextView) MathUtils.findView(2131231452, rootView)) != null) {
            // the root view must be a FrameLayout
            FrameLayout root = (FrameLayout) rootView;
            return new ItemDriverVersionBinding();
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231452)));
        }
    }

    public static ItemDriverVersionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemDriverVersionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater build layout params from
        // parent without adding the view. Attaching is then done by addView, which needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_driver_version, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

/*
 * Confirms that the item_terminal_log layout has its one required TextView and a LinearLayout
 * root, and returns a binding that keeps no view references.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsario.launcher.R;

import util.MathUtils;

public final class ItemTerminalLogBinding {
    public static ItemTerminalLogBinding bind(View rootView) {
        // If the text view is found but the root has the wrong type, the cast throws
        // ClassCastException rather than the missing-view message.
        if (((TextView) MathUtils.findView(2131231412, rootView)) != null) {
            // the root view must be a LinearLayout
            LinearLayout root = (LinearLayout) rootView;
            return new ItemTerminalLogBinding();
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231412)));
    }

    public static ItemTerminalLogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemTerminalLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Setting attachToParent to true with a null parent throws at addView; the one-argument
        // inflate avoids this by passing false.
        View root = inflater.inflate(R.layout.item_terminal_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

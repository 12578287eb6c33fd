/*
 * Validates the sheet_enter_workbench layout: three LinearLayouts, one plain View and two
 * TextViews must be present, and the root must be a FrameLayout. The returned binding carries no
 * references, so it serves only as a structure check. Any absent child raises a
 * NullPointerException naming the first one in check order, and both inflate overloads end in
 * bind.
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

public final class SheetEnterWorkbenchBinding {
    public static SheetEnterWorkbenchBinding bind(View rootView) {
        // The first ID and the last two TextView IDs are also required by the
        // sheet_game_entry_action binding, which checks them the same way.
        if (((LinearLayout) MathUtils.findView(2131230870, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131230870)));
        } else if (((LinearLayout) MathUtils.findView(2131230873, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131230873)));
        } else if (((LinearLayout) MathUtils.findView(2131231259, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231259)));
        } else if (MathUtils.findView(2131231260, rootView) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231260)));
        } else if (((TextView) MathUtils.findView(2131231433, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231433)));
        } else if (((TextView) MathUtils.findView(2131231434, rootView)) != null) {
            // the root view must be a FrameLayout
            FrameLayout root = (FrameLayout) rootView;
            // A complete layout whose root is not a FrameLayout fails at the cast above with
            // ClassCastException.
            return new SheetEnterWorkbenchBinding();
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231434)));
        }
    }

    public static SheetEnterWorkbenchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SheetEnterWorkbenchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. addView attaches the view afterwards and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.sheet_enter_workbench, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

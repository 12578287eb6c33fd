/*
 * Validates the sheet_game_entry_action layout: four LinearLayouts and two TextViews must exist,
 * and the root must itself be a LinearLayout. The returned binding holds no view references, so
 * callers that use the views must look them up again. A missing child stops bind at the first
 * absent ID with a NullPointerException naming it, and the inflate overloads always route through
 * bind.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsario.launcher.R;

import util.MathUtils;

public final class SheetGameEntryActionBinding {
    public static SheetGameEntryActionBinding bind(View rootView) {
        // Unlike in sheet_enter_workbench, every non-text child here must be a LinearLayout, and
        // the root is cast to LinearLayout rather than FrameLayout.
        if (((LinearLayout) MathUtils.findView(2131230870, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131230870)));
        } else if (((LinearLayout) MathUtils.findView(2131230876, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131230876)));
        } else if (((LinearLayout) MathUtils.findView(2131230877, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131230877)));
        } else if (((LinearLayout) MathUtils.findView(2131230888, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131230888)));
        } else if (((TextView) MathUtils.findView(2131231433, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231433)));
        } else if (((TextView) MathUtils.findView(2131231434, rootView)) != null) {
            // the root view must be a LinearLayout
            LinearLayout root = (LinearLayout) rootView;
            // This line is reached only if all six lookups succeed and the root cast holds; a
            // wrong root type throws ClassCastException.
            return new SheetGameEntryActionBinding();
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231434)));
        }
    }

    public static SheetGameEntryActionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SheetGameEntryActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent gives layout params only. addView attaches the view afterwards and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.sheet_game_entry_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

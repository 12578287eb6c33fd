/*
 * Validates the liquid_glass_bottom_nav layout by looking up its eleven required children in
 * ascending ID order and checking that the root is a FrameLayout. The binding it returns keeps no
 * references, so it only confirms the structure, and callers must find the views again to use
 * them. Both inflate overloads create the layout and run it through bind, which throws a
 * NullPointerException naming the first missing resource.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsario.launcher.R;

import util.MathUtils;

public final class LiquidGlassBottomNavBinding {
    public static LiquidGlassBottomNavBinding bind(View rootView) {
        // Each lookup is cast to its declared widget class before the null test, so a child of
        // another class throws ClassCastException rather than the missing-view message.
        if (((LinearLayout) MathUtils.findView(2131231146, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231146)));
        } else if (((LinearLayout) MathUtils.findView(2131231147, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231147)));
        } else if (MathUtils.findView(2131231148, rootView) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231148)));
        } else if (((FrameLayout) MathUtils.findView(2131231149, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231149)));
        } else if (((ImageView) MathUtils.findView(2131231150, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231150)));
        } else if (((TextView) MathUtils.findView(2131231151, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231151)));
        } else if (((LinearLayout) MathUtils.findView(2131231152, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231152)));
        } else if (MathUtils.findView(2131231153, rootView) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231153)));
        } else if (((FrameLayout) MathUtils.findView(2131231154, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231154)));
        } else if (((ImageView) MathUtils.findView(2131231155, rootView)) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231155)));
        } else if (((TextView) MathUtils.findView(2131231156, rootView)) != null) {
            // the root view must be a FrameLayout
            FrameLayout root = (FrameLayout) rootView;
            // Only success on the last check leads here. If every child exists but the root is not
            // a FrameLayout, the cast above throws ClassCastException.
            return new LiquidGlassBottomNavBinding();
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231156)));
        }
    }

    public static LiquidGlassBottomNavBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LiquidGlassBottomNavBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params during inflation. Attaching happens through addView,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.liquid_glass_bottom_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

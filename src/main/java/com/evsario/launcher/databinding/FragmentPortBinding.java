/*
 * Confirms that the port layout contains each required view but keeps none of them, since the
 * binding class declares no fields. bind runs the checks in a fixed nested order and either
 * returns an empty instance or throws NullPointerException naming the first missing ID. inflate
 * builds R.layout.fragment_port, attaches it if asked, and then runs bind.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evsario.launcher.R;

import util.ViewLookup;

public final class FragmentPortBinding {

    /**
     * Each result is cast, null-checked and then dropped. The casts still throw ClassCastException
     * if a view under one of these IDs has a different class.
     */
    public static FragmentPortBinding bind(View view) {
        int id;
        // port_loading is checked first. Each lookup writes its ID into id before the test, so a
        // failure leaves id naming that view.
        if ((TextView) ViewLookup.findChildViewById(id = R.id.port_loading, view) != null) {
            if ((TextView) ViewLookup.findChildViewById(id = R.id.port_status, view) != null) {
                if ((TextView) ViewLookup.findChildViewById(id = R.id.port_result_info, view) != null) {
                    if ((TextView) ViewLookup.findChildViewById(id = R.id.port_error, view) != null) {
                        if ((HorizontalScrollView) ViewLookup.findChildViewById(id = R.id.port_filter_scroll, view) != null) {
                            if ((LinearLayout) ViewLookup.findChildViewById(id = R.id.port_filter_chain, view) != null) {
                                if ((LinearLayout) ViewLookup.findChildViewById(id = R.id.port_category_tabs, view) != null) {
                                    if ((ProgressBar) ViewLookup.findChildViewById(id = R.id.port_install_progress, view) != null) {
                                        if ((LinearLayout) ViewLookup.findChildViewById(id = R.id.port_installed_only_bar, view) != null) {
                                            if ((ScrollView) ViewLookup.findChildViewById(id = R.id.port_content_scroll, view) != null) {
                                                if ((TextView) ViewLookup.findChildViewById(id = R.id.port_filter_page, view) != null) {
                                                    if ((TextView) ViewLookup.findChildViewById(id = R.id.port_filter_search, view) != null) {
                                                        if ((TextView) ViewLookup.findChildViewById(id = R.id.port_filter_all, view) != null) {
                                                            // port_filter_installed_only is the last child
                                                            // checked. Passing it leaves only the root cast.
                                                            if ((TextView) ViewLookup.findChildViewById(id = R.id.port_filter_installed_only, view) != null) {
                                                                // The root must be a ConstraintLayout.
                                                                ConstraintLayout rootView = (ConstraintLayout) view;
                                                                // The returned instance carries no views, so a
                                                                // normal return tells the caller only that every
                                                                // check passed.
                                                                return new FragmentPortBinding();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message gives the missing view's resource name in package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentPortBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentPortBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root comes back rather than the parent. A true
        // attachToParent needs a non-null parent for addView.
        View view = inflater.inflate(R.layout.fragment_port, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

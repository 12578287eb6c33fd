/*
 * Gathers the game workbench layout's views into public final fields. inflate builds
 * R.layout.fragment_game_workbench, attaches it to a parent if asked, and hands the root to bind.
 * bind checks each required ID in a fixed nested order and builds the binding only when all are
 * found. Otherwise it throws NullPointerException naming the first missing ID.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evsario.launcher.R;

import util.ViewLookup;

/**
 * The fields are final and assigned once, so each binding belongs to a single inflated tree.
 */
public final class FragmentGameWorkbenchBinding {

    /**
     * bind casts the view it receives to LinearLayout, so the layout root must be a LinearLayout
     * or a subclass.
     */
    public final LinearLayout rootView;

    /**
     * containerShell and containerFloat are the first two lookups in bind, checked before any text
     * or input view.
     */
    public final FrameLayout containerShell;
    public final FrameLayout containerFloat;

    public final TextView instanceTitle;
    public final View toolbarDivider;

    /**
     * instanceNameInput is an EditText read from an ID with a tv_ prefix. The cast, not the name,
     * decides which class is accepted.
     */
    public final EditText instanceNameInput;

    public final LinearLayout instanceToolbar;

    public final ScrollView workbenchScrollView;

    public final LinearLayout containerWorkbench;
    public final TextView instancePathHint;
    public final TextView emptyHint;

    /**
     * The constructor stores its arguments without null checks. Only bind guarantees non-null
     * views, and its argument order must match this list because several parameters share a type.
     */
    public FragmentGameWorkbenchBinding(LinearLayout rootView,
            FrameLayout containerShell, FrameLayout containerFloat,
            TextView instanceTitle, View toolbarDivider, EditText instanceNameInput,
            LinearLayout instanceToolbar, ScrollView workbenchScrollView,
            LinearLayout containerWorkbench, TextView instancePathHint,
            TextView emptyHint) {
        this.rootView = rootView;
        this.containerShell = containerShell;
        this.containerFloat = containerFloat;
        this.instanceTitle = instanceTitle;
        this.toolbarDivider = toolbarDivider;
        this.instanceNameInput = instanceNameInput;
        this.instanceToolbar = instanceToolbar;
        this.workbenchScrollView = workbenchScrollView;
        this.containerWorkbench = containerWorkbench;
        this.instancePathHint = instancePathHint;
        this.emptyHint = emptyHint;
    }

    public static FragmentGameWorkbenchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentGameWorkbenchBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the layout root, with any parent still
        // supplying its LayoutParams. A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_game_workbench, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup writes its ID into id before the null check. When a check fails, id holds the ID
     * that was missing.
     */
    public static FragmentGameWorkbenchBinding bind(View view) {
        int id;
        FrameLayout containerShell = (FrameLayout) ViewLookup.findChildViewById(id = R.id.container_shell, view);
        if (containerShell != null) {
            FrameLayout containerFloat = (FrameLayout) ViewLookup.findChildViewById(id = R.id.container_float, view);
            if (containerFloat != null) {
                TextView instanceTitle = (TextView) ViewLookup.findChildViewById(id = R.id.tv_instance_title, view);
                if (instanceTitle != null) {
                    View toolbarDivider = ViewLookup.findChildViewById(id = R.id.divider_toolbar, view);
                    if (toolbarDivider != null) {
                        EditText instanceNameInput = (EditText) ViewLookup.findChildViewById(id = R.id.tv_instance_name_input, view);
                        if (instanceNameInput != null) {
                            LinearLayout instanceToolbar = (LinearLayout) ViewLookup.findChildViewById(id = R.id.ll_instance_toolbar, view);
                            if (instanceToolbar != null) {
                                ScrollView workbenchScrollView = (ScrollView) ViewLookup.findChildViewById(id = R.id.sv_workbench, view);
                                if (workbenchScrollView != null) {
                                    LinearLayout containerWorkbench = (LinearLayout) ViewLookup.findChildViewById(id = R.id.container_workbench, view);
                                    if (containerWorkbench != null) {
                                        TextView instancePathHint = (TextView) ViewLookup.findChildViewById(id = R.id.tv_instance_path_hint, view);
                                        if (instancePathHint != null) {
                                            // tv_empty_hint is the last lookup. The dashboard
                                            // layout also requires this ID.
                                            TextView emptyHint = (TextView) ViewLookup.findChildViewById(id = R.id.tv_empty_hint, view);
                                            if (emptyHint != null) {
                                                // The root is cast to LinearLayout only here, after
                                                // every child has been found.
                                                return new FragmentGameWorkbenchBinding((LinearLayout) view,
                                                        containerShell, containerFloat, instanceTitle, toolbarDivider,
                                                        instanceNameInput, instanceToolbar, workbenchScrollView,
                                                        containerWorkbench, instancePathHint, emptyHint);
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
        // The message gives the resource name of the first missing view, in package:type/entry
        // form.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

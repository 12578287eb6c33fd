package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsario.launcher.R;

import app.ui.LiquidGlassBottomNav;
import util.MathUtils;

/**
 * Holds the root FrameLayout of activity_main, the two swipe hints, the bottom panel and the
 * navigation view inside it.
 */
public final class ActivityMainBinding {
  public final FrameLayout rootView;

  public final View swipeHintLeft;

  public final View swipeHintRight;

  public final View bottomPanel;

  public final LiquidGlassBottomNav bottomNav;

  public ActivityMainBinding(FrameLayout rootView, View swipeHintLeft,
      View swipeHintRight, View bottomPanel,
      LiquidGlassBottomNav bottomNav) {
    this.rootView = rootView;
    this.swipeHintLeft = swipeHintLeft;
    this.swipeHintRight = swipeHintRight;
    this.bottomPanel = bottomPanel;
    this.bottomNav = bottomNav;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding bind(View rootView) {
    int id;
    missingId: {
      // fragmentContainer must exist for the page fragments, even though no field keeps it.
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = (FrameLayout) MathUtils.findChildViewById(id, rootView);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.swipeHintLeft;
      View swipeHintLeft = MathUtils.findChildViewById(id, rootView);
      if (swipeHintLeft == null) {
        break missingId;
      }

      id = R.id.swipeHintRight;
      View swipeHintRight = MathUtils.findChildViewById(id, rootView);
      if (swipeHintRight == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      View bottomPanel = MathUtils.findChildViewById(id, rootView);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.bottomNav;
      LiquidGlassBottomNav bottomNav = (LiquidGlassBottomNav) MathUtils.findChildViewById(id, rootView);
      if (bottomNav == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, swipeHintLeft, swipeHintRight,
          bottomPanel, bottomNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

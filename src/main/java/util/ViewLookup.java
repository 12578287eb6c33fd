package util;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** The view-binding lookup: finds the view with the given id below root, or null. */
public final class ViewLookup {

    private ViewLookup() {
    }

    public static <T extends View> T findChildViewById(int id, View root) {
        return ViewBindings.findChildViewById(root, id);
    }
}

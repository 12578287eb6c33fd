package util;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** The view-binding lookup: finds the view with the given id below root, or null. */
public final class MathUtils {

    private MathUtils() {
    }

    public static <T extends View> T findView(int id, View root) {
        return ViewBindings.findChildViewById(root, id);
    }

    public static <T extends View> T findChildViewById(int id, View root) {
        return ViewBindings.findChildViewById(root, id);
    }
}

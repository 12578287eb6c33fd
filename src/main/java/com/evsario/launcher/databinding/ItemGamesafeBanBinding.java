/*
 * Binds the item_gamesafe_ban layout to a holder whose public final fields are its LinearLayout
 * root and seven TextViews. bind fetches the seven texts in ID order and throws a
 * NullPointerException naming the first one absent. The last check inverts the test, so its
 * success path builds the holder and its failure path throws. The inflate overloads create the
 * layout and always finish in bind.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsario.launcher.R;

import util.MathUtils;

public final class ItemGamesafeBanBinding {
    /**
     * Refers to the view given to bind; no lookup is done for it.
     */
    public final LinearLayout rootLayout;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public final TextView fourthText;

    public final TextView fifthText;

    public final TextView sixthText;

    public final TextView seventhText;

    /**
     * Stores the arguments unchecked. Holders that come from bind have every field non-null.
     */
    public ItemGamesafeBanBinding(LinearLayout rootLayout, TextView firstText, TextView secondText, TextView thirdText,
            TextView fourthText, TextView fifthText, TextView sixthText, TextView seventhText) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
    }

    public static ItemGamesafeBanBinding bind(View rootView) {
        // A null from MathUtils.findView counts as missing. A view of another class under the ID
        // fails the cast with ClassCastException before the null check runs.
        TextView firstText = (TextView) MathUtils.findView(2131231366, rootView);
        if (firstText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231366)));
        }
        TextView secondText = (TextView) MathUtils.findView(2131231367, rootView);
        if (secondText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231367)));
        }
        TextView thirdText = (TextView) MathUtils.findView(2131231368, rootView);
        if (thirdText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231368)));
        }
        TextView fourthText = (TextView) MathUtils.findView(2131231369, rootView);
        if (fourthText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231369)));
        }
        TextView fifthText = (TextView) MathUtils.findView(2131231370, rootView);
        if (fifthText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231370)));
        }
        TextView sixthText = (TextView) MathUtils.findView(2131231371, rootView);
        if (sixthText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231371)));
        }
        TextView seventhText = (TextView) MathUtils.findView(2131231372, rootView);
        if (seventhText != null) {
            // The root is cast only once all seven texts are found, so a root that is not a
            // LinearLayout shows up as ClassCastException after the child checks.
            return new ItemGamesafeBanBinding((LinearLayout) rootView, firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText);
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231372)));
        }
    }

    public static ItemGamesafeBanBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemGamesafeBanBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params even though inflation never attaches the view. addView
        // then attaches it when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_gamesafe_ban, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

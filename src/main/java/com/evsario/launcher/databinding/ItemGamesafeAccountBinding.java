/*
 * Binds the item_gamesafe_account layout to a holder that exposes its card root and ten child
 * views as public final fields, so callers can fill them without repeating lookups. bind looks up
 * each child and throws a NullPointerException naming the first absent resource; only after every
 * child is found does it build the holder. The inflate overloads create the layout and hand it to
 * bind. The root must be a MaterialCardView, or the cast in the last step fails.
 */
package com.evsario.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.evsario.launcher.R;

import util.MathUtils;

public final class ItemGamesafeAccountBinding {
    /**
     * This is the same object as the view passed to bind, cast to its card type, and it is the top
     * of the item's view tree.
     */
    public final MaterialCardView rootCard;

    public final ImageView firstIcon;

    public final ImageView secondIcon;

    public final ImageView thirdIcon;

    public final LinearLayout contentLayout;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public final TextView fourthText;

    public final TextView fifthText;

    /**
     * This field is typed only as View, so bind accepts any view class under this ID.
     */
    public final View spacerView;

    /**
     * The constructor stores the references as given, with no checks. Use bind to get a holder
     * whose fields are known to be non-null.
     */
    public ItemGamesafeAccountBinding(MaterialCardView rootCard, ImageView firstIcon, ImageView secondIcon,
            ImageView thirdIcon, LinearLayout contentLayout, TextView firstText, TextView secondText, TextView thirdText,
            TextView fourthText, TextView fifthText, View spacerView) {
        this.rootCard = rootCard;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.contentLayout = contentLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.spacerView = spacerView;
    }

    public static ItemGamesafeAccountBinding bind(View rootView) {
        // Each cast runs before its null check. A view of the wrong class under an ID throws
        // ClassCastException instead of the missing-view message, while a null result passes the
        // cast and reaches the check.
        ImageView firstIcon = (ImageView) MathUtils.findView(2131230829, rootView);
        if (firstIcon == null) {
            // getResourceName turns the numeric ID into its package:type/entry name for the
            // message. If these resources do not know the ID, it throws
            // Resources.NotFoundException instead.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131230829)));
        }
        ImageView secondIcon = (ImageView) MathUtils.findView(2131230830, rootView);
        if (secondIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131230830)));
        }
        ImageView thirdIcon = (ImageView) MathUtils.findView(2131231057, rootView);
        if (thirdIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231057)));
        }
        LinearLayout contentLayout = (LinearLayout) MathUtils.findView(2131231080, rootView);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231080)));
        }
        TextView firstText = (TextView) MathUtils.findView(2131231398, rootView);
        if (firstText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231398)));
        }
        TextView secondText = (TextView) MathUtils.findView(2131231399, rootView);
        if (secondText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231399)));
        }
        TextView thirdText = (TextView) MathUtils.findView(2131231400, rootView);
        if (thirdText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231400)));
        }
        TextView fourthText = (TextView) MathUtils.findView(2131231402, rootView);
        if (fourthText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231402)));
        }
        TextView fifthText = (TextView) MathUtils.findView(2131231403, rootView);
        if (fifthText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231403)));
        }
        View spacerView = MathUtils.findView(2131231459, rootView);
        if (spacerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131231459)));
        }
        // The root is cast only after all the child checks. A layout whose children are all
        // present but whose root has the wrong type fails here with ClassCastException, while a
        // missing child is reported first.
        return new ItemGamesafeAccountBinding((MaterialCardView) rootView, firstIcon, secondIcon, thirdIcon, contentLayout, firstText, secondText, thirdText, fourthText, fifthText, spacerView);
    }

    public static ItemGamesafeAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemGamesafeAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params during inflation. addView attaches the view
        // afterwards and throws if parent is null while attachToParent is true.
        View root = inflater.inflate(R.layout.item_gamesafe_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

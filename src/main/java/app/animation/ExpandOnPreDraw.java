/*
 * Pre-draw listener that holds a behavior, a view, an expected state and an expandable widget, and
 * on its first pre-draw pass detaches itself from the view's tree observer.
 */
package app.animation;

import com.google.android.material.expandable.ExpandableWidget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
   public final View view;
   public final int expectedState;
   public final ExpandableWidget target;
   public final ExpandableBehavior behavior;

   public ExpandOnPreDraw(ExpandableBehavior behavior, View view, int expectedState, ExpandableWidget target) {
      this.behavior = behavior;
      this.view = view;
      this.expectedState = expectedState;
      this.target = target;
   }

   @Override
   public final boolean onPreDraw() {
      // Removing itself first makes it fire only once, and returning false tells the framework to
      // cancel this drawing pass.
      this.view.getViewTreeObserver().removeOnPreDrawListener(this);
      return false;
   }
}

package app.animation;

import app.expandable.ExpandableTarget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
   public final View view;
   public final int expectedState;
   public final ExpandableTarget target;
   public final ExpandableBehavior behavior;

   public ExpandOnPreDraw(ExpandableBehavior behavior, View view, int expectedState, ExpandableTarget target) {
      this.behavior = behavior;
      this.view = view;
      this.expectedState = expectedState;
      this.target = target;
   }

   @Override
   public final boolean onPreDraw() {
      // Removed first, so this listener runs on one pre-draw pass only, whether or not the state
      // still matches.
      this.view.getViewTreeObserver().removeOnPreDrawListener(this);
      ExpandableBehavior behavior = this.behavior;
      // Only apply the change if the behavior is still in the expected state
      if (behavior.c == this.expectedState) {
         ExpandableTarget target = this.target;
         // The target must be both a View and a FloatingActionButton, or these casts throw.
         behavior.w((View)target, this.view, ((FloatingActionButton)target).t.b, false);
         // Both branches return false, so the current draw pass is cancelled either way.
         return false;
      } else {
         return false;
      }
   }
}

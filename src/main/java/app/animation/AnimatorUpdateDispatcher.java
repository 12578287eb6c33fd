package app.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
   public final int type;
   public final Object target;

   public AnimatorUpdateDispatcher(Object target, int type) {
      this.target = target;
      this.type = type;
   }

   // The type decides how the animated value is applied to the target
   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      int value;
      // The target and the animated value must match the type. Type 1 expects a
      // Float value; type 2 expects an Integer. A mismatch throws ClassCastException.
      switch (this.type) {
         case 0:
            ((View)this.target).invalidate();
            break;
         case 1:
            float scale = ((Float)animator.getAnimatedValue()).floatValue();
            TextView textView = (TextView)this.target;
            textView.setScaleX(scale);
            textView.setScaleY(scale);
            break;
         case 2:
            value = ((Integer)animator.getAnimatedValue()).intValue();
            ((TabLayout)this.target).scrollTo(value, 0);
            break;
      }

   }
}

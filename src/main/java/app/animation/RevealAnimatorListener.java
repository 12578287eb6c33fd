package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;

/**
 * Animator listener that changes a circular-reveal widget at the start or end of an animation,
 * chosen by an integer type. Type 0 sets the reveal radius to Float.MAX_VALUE when the animation
 * ends, and type 1 builds the reveal cache on start and destroys it on end.
 */
public final class RevealAnimatorListener extends AnimatorListenerAdapter {
   public final int type;
   public final CircularRevealWidget target;

   public RevealAnimatorListener(CircularRevealWidget target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      switch (this.type) {
         case 0:
            CircularRevealWidget view = this.target;
            // The info is read, changed and written back through setRevealInfo, which is how the
            // widget receives the new radius.
            RevealInfo info = view.getRevealInfo();
            info.radius = Float.MAX_VALUE;
            view.setRevealInfo(info);
            break;
         default:
            this.target.destroyCircularRevealCache();
      }

   }

   @Override
   public void onAnimationStart(Animator animator) {
      switch (this.type) {
         case 1:
            this.target.buildCircularRevealCache();
            break;
         default:
            super.onAnimationStart(animator);
            break;
      }

   }
}

/*
 * Applies the host layout's mask once the view tree has finished a layout pass. It then
 * unregisters itself through a valid ViewTreeObserver, so the mask is built from host.mask on that
 * pass only.
 */
package app.transform.click;

import android.util.Log;
import android.view.ViewTreeObserver;

/**
 * Listener class for view tree layout events.
 */
public class ViewTreeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final MaskableFrameLayout2 host;
   /**
    * A one-element holder, so a stale observer can be replaced in place before the listener
    * removes itself.
    */
   public final ViewTreeObserver[] observers;

   public ViewTreeLayoutListener(MaskableFrameLayout2 host, ViewTreeObserver[] observers) {
      this.host = host;
      this.observers = observers;
   }

   @Override
   public void onGlobalLayout() {
      if (!observers[0].isAlive()) {
         // The stored observer is stale; fetch the current one
         observers[0] = host.getViewTreeObserver();
      }
      if (observers[0] == null) {
         Log.d("MaskableFrameLayout", "GlobalLayoutListener not removed as ViewTreeObserver is not valid");
      } else {
         observers[0].removeOnGlobalLayoutListener(this);
      }
      host.applyMask(host.createMask(host.mask));
   }
}

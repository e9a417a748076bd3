/*
 * Delayed task posted by SystemUiVisibilityHider that reapplies the owner's hidden visibility
 * flags to the owner's view.
 */
package unnamed;

class DelayedVisibilityRunnable implements Runnable {
   final SystemUiVisibilityHider owner;
   final long scheduledTime;

   DelayedVisibilityRunnable(SystemUiVisibilityHider owner, long scheduledTime) {
      this.owner = owner;
      this.scheduledTime = scheduledTime;
   }

   @Override
   public void run() {
      // A later change overwrites lastChangeTime, so only the task with the newest stamp acts and
      // older ones do nothing.
      if(this.scheduledTime == this.owner.lastChangeTime) {
         this.owner.view.setSystemUiVisibility(this.owner.hiddenVisibility);
      }

   }
}

/*
 * Bounded blocking queue of NeloEvent shared by producers calling enqueue and a consumer calling
 * dequeue, with every public method synchronized on the instance. enqueue drops the oldest entry
 * once 2000 are held and wakes waiting threads; dequeue waits until an event is present.
 */
package unnamed;

import android.util.Log;

import com.nhncorp.nelo2.android.NeloEvent;

import java.util.LinkedList;

public class NeloEventQueue {
   private static int maxSize = 2000;
   private LinkedList<NeloEvent> events = null;
   private boolean debugEnabled = false;

   public NeloEventQueue() {
      this.events = new LinkedList<>();
   }

   public void setDebug(boolean enabled) {
      this.debugEnabled = enabled;
   }

   private void logDebug(String message) {
      if(this.debugEnabled) {
         Log.d("[NELO2-LGOCAT] LogQue", message);
      }

   }

   public synchronized boolean enqueue(NeloEvent event) {
      boolean added = false;
      int size = this.events.size();
      this.logDebug("[LogQueue] put : current / max > " + size + " / " + maxSize);
      // The oldest event is removed before the null check, so even enqueue(null) on a full queue
      // shrinks it, e.g. 2000 becomes 1999.
      if(size >= maxSize) {
         this.events.poll();
      }

      if(event == null) {
         added = false;
      } else {
         this.events.offer(event);
         // notifyAll wakes every thread waiting in dequeue; each rechecks the list after
         // reacquiring the lock.
         this.notifyAll();
         added = true;
      }

      return added;
   }

   public synchronized NeloEvent dequeue() {
      NeloEvent event = this.events.poll();

      // Looping guards against spurious wakeups and another consumer taking the event first. An
      // interrupt is logged and waiting resumes, so dequeue never returns null.
      while(event == null) {
         try {
            this.wait();
            event = this.events.poll();
         } catch (InterruptedException e) {
            Log.e("[NELO2-LGOCAT] LogQue", "[LogQueue] get InterruptedException occured : " + e);
         }
      }

      this.logDebug("[LogQueue] get  called");
      return event;
   }

   public synchronized int size() {
      int size;
      if(this.events == null) {
         size = -1;
      } else {
         size = this.events.size();
      }

      return size;
   }
}

/*
 * Worker thread that repeatedly takes NeloEvent objects from a NeloEventQueue and sends each one
 * through the transport looked up by the event's instance name. When the queue reports empty it
 * sleeps one second instead of blocking in dequeue. The loop has no exit condition.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import com.nhncorp.nelo2.android.NeloEvent;
import com.nhncorp.nelo2.android.NeloLog;

public class NeloLogSendThread extends Thread {
   private NeloEventQueue queue = null;
   private boolean debug = false;

   public NeloLogSendThread(NeloEventQueue queue) {
      this.queue = queue;
   }

   public void setDebug(boolean debug) {
      this.debug = debug;
   }

   private void logDebug(String message) {
      if(this.debug) {
         Log.d("[NELO2]", message);
      }

   }

   @Override
   public void run() {
      while(true) {
         try {
            NeloEvent event = null;
            // size and dequeue are separate synchronized calls, so if another consumer drains the
            // queue in between, dequeue waits.
            if(this.queue.size() > 0) {
               event = this.queue.dequeue();
            } else {
               SystemClock.sleep(1000L);
            }

            if(event != null) {
               try {
                  this.logDebug("[LogSendThread] run : send nelo log");
                  // A failed send is logged and that event is dropped; the loop moves on to the
                  // next.
                  NeloLog.getTransport(event.getInstanceName()).sendNeloEvent(event);
               } catch (Exception e) {
                  Log.e("[NELO2]", "[LogSendThread] transport.sendThriftEvent(log) error occur : " + e);
               }
            }
         } catch (Exception e) {
            // Catching everything here keeps the thread looping after any other error.
            Log.e("[NELO2]", "[LogSendThread] run() error occur : " + e);
         }
      }
   }
}

/*
 * Timer task that disposes a ThriftConnector at most once, using the connector's atomic flag e as
 * the guard.
 */
package unnamed;

import android.util.Log;

import com.nhncorp.nelo2.android.ThriftConnector;

import java.util.TimerTask;

public class DisposeTimerTask extends TimerTask {
   final ThriftConnector connector;

   public DisposeTimerTask(ThriftConnector connector) {
      super();
      this.connector = connector;
   }

   @Override
   public void run() {
      try {
         // compareAndSet moves the flag from false to true atomically, so only a run that finds it
         // false logs and calls dispose.
         if(this.connector.e.compareAndSet(false, true)) {
            ThriftConnector.a(this.connector, "[ThriftConnector] TimerTask run : dispose()");
            this.connector.dispose();
         }
      } catch (Exception e) {
         // Errors are logged, not rethrown, so the Timer thread is not killed by a failing
         // dispose.
         Log.e("[NELO2] ThriftConnector", "[ThriftConnector] Close thrift transport error occur : " + e.getMessage());
      }

   }
}

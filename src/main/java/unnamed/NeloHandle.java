/*
 * Holds the settings of one log instance as public mutable fields with no checks. toString prints
 * each field on its own line, so null fields show as "null".
 */
package unnamed;

import android.content.Context;

import com.nhncorp.nelo2.android.NeloSendMode;

import java.util.HashMap;

/**
 * Log-instance settings. Defaults are null strings, reportPort -1, timeOut 10000 and send mode
 * ALL.
 */
public class NeloHandle {
   /**
    * Has no initializer, so it is null until set, like the other string fields.
    */
   public String appDisplayName;
   public String projectName = null;
   public String projectVersion = null;
   public String reportServer = null;
   public int reportPort = -1;
   public String userId = null;
   /**
    * Given only as 10000; the unit depends on the code that reads it.
    */
   public int timeOut = 10000;
   public String logType = null;
   public String logSource = null;
   public HashMap<String, String> customMessage = null;
   public Context context = null;
   public String sessionId = null;
   public String neloInstallId = null;
   /**
    * The only default set in the constructor; every other default comes from field initializers.
    */
   public NeloSendMode sendMode;

   public NeloHandle() {
      this.sendMode = NeloSendMode.ALL;
   }

   @Override
   public String toString() {
      // Lists every field on its own line, including the user and session ids.
      return "NeloHandle{projectName=\'" + this.projectName + "\'\n, " + "projectVersion=\'" + this.projectVersion + "\'\n, " + "appDisplayName=\'" + this.appDisplayName + "\'\n, " + "reportServer=\'" + this.reportServer + "\'\n, " + "reportPort=" + this.reportPort + "\n, " + "userId=\'" + this.userId + "\'\n, " + "sessiodID=\'" + this.sessionId + "\'\n, " + "neloInstallId=\'" + this.neloInstallId + "\'\n, " + "timeOut=" + this.timeOut + "\n, " + "logType=\'" + this.logType + "\'\n, " + "logSource=\'" + this.logSource + "\'\n, " + "customMessage=" + this.customMessage + "\n, " + "neloSendMode=" + this.sendMode + "\n" + '}';
   }
}

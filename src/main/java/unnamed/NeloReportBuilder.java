/*
 * Builds a plain-text diagnostic report as bytes: build properties, the package name, JVM heap
 * figures, system memory, per-process memory from Debug, internal storage usage, display details
 * and finally the throwable's stack trace. Everything is printed into an in-memory PrintStream and
 * returned as its bytes. config supplies the Context, and when it or its context is absent the
 * context-dependent sections print a "No Information" line. An exception in any section ends the
 * report there, is logged, and the text printed so far is still returned.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.nhncorp.nelo2.android.util.DisplayUtil;
import com.nhncorp.nelo2.android.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

public class NeloReportBuilder {
   /**
    * config and throwable may each be null. The PrintStream is created without a charset, so text
    * is encoded with the platform default.
    */
   public static byte[] buildReport(NeloHandle config, Throwable throwable) {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      PrintStream printer = new PrintStream(output);

      try {
         printer.println("Product: " + Build.PRODUCT);
         printer.println("CPU_ABI: " + Build.CPU_ABI);
         printer.println("TAGS: " + Build.TAGS);
         printer.println("VERSION_CODES.BASE: " + 1);
         printer.println("MODEL: " + Build.MODEL);
         printer.println("SDK: " + Build.VERSION.SDK_INT);
         printer.println("VERSION.RELEASE: " + Build.VERSION.RELEASE);
         printer.println("DEVICE: " + Build.DEVICE);
         printer.println("DISPLAY: " + Build.DISPLAY);
         printer.println("BRAND: " + Build.BRAND);
         printer.println("BOARD: " + Build.BOARD);
         printer.println("FINGERPRINT: " + Build.FINGERPRINT);
         // Unlike the memory and display sections, the package line is omitted entirely, not
         // marked as missing, when there is no context or the name is empty.
         if(config != null && config.context != null && StringUtils.isNotEmpty(config.context.getPackageName())) {
            printer.println("PACKAGE: " + config.context.getPackageName());
         }

         printer.println("ID: " + Build.ID);
         printer.println("MANUFACTURER: " + Build.MANUFACTURER);
         printer.println("USER: " + Build.USER);
         Runtime runtime = Runtime.getRuntime();
         // Bytes become kB and used is total minus free, e.g. a total of 65536 kB with 16384 kB
         // free prints used 49152 kB.
         int totalKb = (int)(runtime.totalMemory() / 1024L);
         int freeKb = (int)(runtime.freeMemory() / 1024L);
         printer.println("[Runtime memory] total: " + totalKb + "kB, used: " + (totalKb - freeKb) + "kB, free: " + freeKb + "kB");
         if(config != null && config.context != null) {
            // "activity" is the value of Context.ACTIVITY_SERVICE; the null check covers a lookup
            // that returns nothing.
            ActivityManager activityManager = (ActivityManager)config.context.getSystemService("activity");
            if(activityManager != null) {
               ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
               activityManager.getMemoryInfo(memoryInfo);
               // availMem is given in bytes and is shown in kB.
               printer.println("[MemoryInfo] availMem: " + (int)(memoryInfo.availMem / 1024L) + "kB, " + "lowMemory: " + memoryInfo.lowMemory);
            } else {
               printer.println("[MemoryInfo] No Information");
            }
         } else {
            printer.println("[MemoryInfo] No Information");
         }

         // Debug.MemoryInfo fields are already in kB, so they are printed without scaling.
         Debug.MemoryInfo debugMemoryInfo = new Debug.MemoryInfo();
         Debug.getMemoryInfo(debugMemoryInfo);
         printer.println("[Debug.MemoryInfo] dalvikPss: " + debugMemoryInfo.dalvikPss + "kB, " + "dalvikPrivateDirty: " + debugMemoryInfo.dalvikPrivateDirty + "kB, " + "dalvikSharedDirty: " + debugMemoryInfo.dalvikSharedDirty + "kB, " + "nativePss: " + debugMemoryInfo.nativePss + "kB, " + "nativePrivateDirty: " + debugMemoryInfo.nativePrivateDirty + "kB, " + "nativeSharedDirty: " + debugMemoryInfo.nativeSharedDirty + "kB, " + "otherPss: " + debugMemoryInfo.otherPss + "kB, " + "otherPrivateDirty: " + debugMemoryInfo.otherPrivateDirty + "kB, " + "otherSharedDirty: " + debugMemoryInfo.otherSharedDirty + "kB");
         printDiskInfo("Internal Disk", printer, Environment.getDataDirectory());
         if(config != null) {
            // Uses print rather than println, so any line break after the display text has to come
            // from collectDisplays. config.context may still be null here and is passed through as
            // is.
            printer.print("[Display] " + DisplayUtil.collectDisplays(config.context));
         } else {
            printer.println("[Display] No Information");
         }
         if(throwable != null) {
            throwable.printStackTrace(printer);
         }
      } catch (Exception e) {
         Log.e("[NELO2]", "[DeviceInfo] getDeviceInformationString error occur : " + e.getMessage());
      }

      // Closing flushes the PrintStream before the buffered bytes are copied out.
      printer.close();
      return output.toByteArray();
   }

   /**
    * Prints total, used and free space of the file system holding directory, each from block
    * counts times block size. Example: 4096-byte blocks, 1000 blocks, 250 available gives total
    * 4000 kB, used 3000 kB, free 1000 kB.
    */
   private static void printDiskInfo(String name, PrintStream printer, File directory) {
      try {
         if(directory != null) {
            StatFs statFs = new StatFs(directory.getPath());
            if(statFs != null) {
               // Widening to long before multiplying keeps large block counts times block size
               // from overflowing int.
               long blockSize = (long)statFs.getBlockSize();
               long blockCount = (long)statFs.getBlockCount();
               long availableBlocks = (long)statFs.getAvailableBlocks();
               printer.println("[DiskInfo." + name + "] total: " + blockSize * blockCount / 1024L + "kB, used: " + (blockCount - availableBlocks) * blockSize / 1024L + "kB, free: " + availableBlocks * blockSize / 1024L + "kB");
            } else {
               printer.println("[DiskInfo." + name + "] No information");
            }
         } else {
            printer.println("[DiskInfo." + name + "] No information");
         }
      } catch (Exception e) {
         printer.println("[DiskInfo] " + name + " No information");
      }
   }
}

/*
 * Derives a device identifier from the first non-empty source: the Settings.Secure android_id,
 * else SNOUtil.getDeviceIdOrEmpty, else a random UUID kept in the file rand_id.mhg. The source is
 * marked by a one-letter prefix, "a", "d" or "e", followed by the last 23 hex digits of the MD5 of
 * that value, giving a 24-character result. getSno also copies SNOUtil.context into the static
 * appContext, which getRandomId uses when writing the file.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.utils.StringUtils;
import com.linecorp.foodcam.android.utils.device.SNOUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class SnoIdProvider {
   private static final LogObject log = new LogObject(SnoIdProvider.class.getSimpleName());
   public static Context appContext;

   SnoIdProvider() {
   }

   public static String getSno(Context context) {
      appContext = SNOUtil.context;
      String prefix = "a";

      String deviceId;
      String sno;
      try {
         deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
         if(StringUtils.isEmpty(deviceId)) {
            deviceId = SNOUtil.getDeviceIdOrEmpty(context);
            prefix = "d";
            if(StringUtils.isEmpty(deviceId)) {
               deviceId = getRandomId();
               prefix = "e";
            }
         }

         sno = buildSno(prefix, deviceId);
         log.info("getSNO " + sno);
      } catch (Exception e) {
         log.warn(e);
         return null;
      }

      return sno;
   }

   public static String buildSno(String prefix, String id) throws NoSuchAlgorithmException {
      String hash = md5Hex(id);
      // MD5 yields 16 bytes, which is 32 hex digits, and the substring keeps indices 9 to 31, the
      // last 23.
      return prefix + hash.substring(hash.length() - 23, hash.length());
   }

   public static String md5Hex(String text) throws NoSuchAlgorithmException {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      // getBytes uses the platform default charset, so non-ASCII input hashes according to that
      // charset.
      digest.update(text.getBytes());
      byte[] bytes = digest.digest();
      digest.reset();
      return new String(toHex(bytes));
   }

   // Writes each byte as two lowercase hex digits, high nibble first.
   private static String toHex(byte[] bytes) {
      StringBuffer buffer = new StringBuffer();

      int index = 0;
      while(index < bytes.length) {
         // The byte is promoted to a sign-extended int, and masking with 15 after the shift keeps
         // the nibble within 0 to 15 for negative bytes too.
         int nibble = bytes[index] >>> 4 & 15;
         int count = 0;

         while(true) {
            if(nibble >= 0 && nibble <= 9) {
               // 48 and 97 are the ASCII codes of '0' and 'a'. The inner loop runs twice per byte:
               // the first pass writes the high nibble, the second the low one and then advances
               // index; e.g. byte 0x3C gives "3c".
               buffer.append((char)(nibble + 48));
            } else {
               buffer.append((char)(nibble - 10 + 97));
            }

            nibble = bytes[index] & 15;
            int next = count + 1;
            if(count >= 1) {
               ++index;
               break;
            }

            count = next;
         }
      }

      return buffer.toString();
   }

   static String getRandomId() {
      // Reading uses SNOUtil.context while writing uses appContext, which getSno sets to that same
      // context before the call.
      String id = SNOUtil.readFirstLineFromFile(SNOUtil.context, "rand_id.mhg");
      // Reusing the stored id keeps the "e" identifier stable for as long as the file exists.
      if(TextUtils.isEmpty(id)) {
         id = UUID.randomUUID().toString();
         SNOUtil.writeStringToFile(appContext, id, "rand_id.mhg");
      }

      return id;
   }
}

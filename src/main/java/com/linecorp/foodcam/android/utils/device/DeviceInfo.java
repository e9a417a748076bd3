/*
 * Probes the device's hardware (the AVC video decoder, CPU frequency and cores, RAM, GL ES version
 * and model string) and turns the results into decisions the rest of the app reads. At class load
 * the first AVC decoder name is looked up and classified as hardware or software.
 * setUsingMediaCodecWhiteList reclassifies it, so the stored type depends on whether and when that
 * setter runs. buildDeviceLevel folds four 1-to-3 scores into one level by taking their minimum.
 * Model checks match android.os.Build.MODEL against case-insensitive prefix patterns and feed both
 * the decoder allow-list and a level override.
 */
package com.linecorp.foodcam.android.utils.device;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

import com.linecorp.foodcam.android.infra.preference.DeviceInfoPreference;

import java.io.IOException;
import java.io.RandomAccessFile;

import unnamed.DeviceInfoCollector;

public class DeviceInfo {

    public enum MediaCodecDecoderType {HW_DECODER, SW_DECODER}

    /**
     * 2048x2048
     */
    public static int DEFAULT_TEXTURE_SIZE = 2048;

    /**
     * Read by getMediaCodecDecoderType. It is false while the class loads, so the initial decoder
     * type below never consults the allow-list.
     */
    public static boolean usingMediaCodecWhiteList = false;
    /**
     * Initialised before the type field, but the type does not read this value; it scans the codec
     * list again. This name is never refreshed after class load.
     */
    public static String mediaCodeDecoderName = getVideoAvcHardwareDecoderName();
    public static MediaCodecDecoderType mediaCodeDecoderType = getMediaCodecDecoderType();

	public static final float MAX_BLUR_IN_GALAXY_NEXUS=3.3f;
	public static final float MAX_BLUR_IN_NORMAL = 25f;

	// The index of each entry matches a case in isDecoderWhiteListed
	public static final String[] DECODER_VIDEO_AVC_CODEC_NAME_WHITE_LIST = {
        "OMX.qcom.video.decoder.avc",
        "OMX.k3.video.decoder.avc" ,
        "OMX.Exynos.avc.dec",
        "OMX.Nvidia.h264.decoder",
        "OMX.MTK.VIDEO.DECODER.AVC",
    };

	public static String getGlEsVersion(Context context){
        return DeviceInfo.readGlEsVersionHex(context);
    }

    /**
     * Only the type is recomputed here; the cached decoder name stays as found at class load.
     */
    public static void setUsingMediaCodecWhiteList(boolean usingWhiteList) {
        usingMediaCodecWhiteList = usingWhiteList;
        Log.e("====>", "setUsingMediaCodecWhiteList " + usingMediaCodecWhiteList);
        mediaCodeDecoderType = getMediaCodecDecoderType();
    }

    public static String getMediaCodeDecoderName() {
        return mediaCodeDecoderName;
    }

    /**
     * Returns the name of the first non-encoder codec, in MediaCodecList order, that lists
     * video/avc, whatever kind of codec it is. Before API 16, or when no such codec exists, it
     * returns an empty string, never null.
     */
    public static String getVideoAvcHardwareDecoderName() {
        String mediaCodeDecoderName = new String();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            final int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++)
            {
                final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (codecInfo.isEncoder()) {
                    continue;
                }
                final String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {

                    // Exact, case-sensitive MIME comparison; the first match ends the whole scan.
                    if (type.equals("video/avc")) {
                        return codecInfo.getName();
                    }
                }
            }
        }
        return mediaCodeDecoderName;
    }

    /**
     * Decision order: the exact software decoder name always gives SW. Otherwise, if the
     * allow-list is on, the name must be in the array and isDecoderWhiteListed must accept the
     * current model; otherwise HW is assumed. Example: with the allow-list on, a name equal to the
     * third entry is index 2, so HW only on the models checked in case 2. An empty name gives SW
     * with the allow-list on and HW with it off.
     */
    public static MediaCodecDecoderType getMediaCodecDecoderType() {

        String decoderName = getVideoAvcHardwareDecoderName();

        if (decoderName.equals("OMX.google.h264.decoder")) {
            Log.e("DeviceInfo", "Decoder Codec Name : " + decoderName + "  This Device Support Only SW Decoder");
            return MediaCodecDecoderType.SW_DECODER;
        } else
        {
            if (usingMediaCodecWhiteList)
            {
                // The array index itself is passed on, so reordering the array changes which model
                // checks apply to which decoder name.
                for (int i = 0; i < DECODER_VIDEO_AVC_CODEC_NAME_WHITE_LIST.length; i++) {
                    if (decoderName.equals(DECODER_VIDEO_AVC_CODEC_NAME_WHITE_LIST[i]))
                    {
                        boolean isDecoderWhiteListed = isDecoderWhiteListed(i);
						if (isDecoderWhiteListed) {
                            Log.e("DeviceInfo", "Decoder Codec Name : " + decoderName + "  Using Multiple HW Decoder by White List");
                            return MediaCodecDecoderType.HW_DECODER;
                        }
                    }
                }
                Log.e("DeviceInfo", "Decoder Codec Name : " + decoderName + "  Using Multiple SW Decoder by White List.");
                return MediaCodecDecoderType.SW_DECODER;
            }
            else
            {
                Log.e("DeviceInfo", "Decoder Codec Name : " + decoderName + "  Using Multiple HW Decoder by force");
                return MediaCodecDecoderType.HW_DECODER;
            }
        }
    }

    /**
     * Maps an allow-list index to a set of model checks. An index without a case, such as 1 or
     * anything out of range, yields false. The same model check can appear under more than one
     * index.
     */
    private static boolean isDecoderWhiteListed(int id)
    {
        boolean enabled = false;
		switch (id) {
        case 0:
            if (DeviceInfo.isGalaxyS5()
                || DeviceInfo.isOptimusG()
                || DeviceInfo.isLGGPro()
                || DeviceInfo.isLGGPro2()
                || DeviceInfo.isLGG2()
                || DeviceInfo.isLGG3()
                || DeviceInfo.isLGG3Cat6()
                || DeviceInfo.isLGL70()
                || DeviceInfo.isVegaNumber6()
                || DeviceInfo.isXperiaZ1()
                || DeviceInfo.isXperiaZ1f()
                || DeviceInfo.isOppoN1Mini()
                || DeviceInfo.isOppoN3()
                || DeviceInfo.isOppoN7()
                || DeviceInfo.isNexus5()
                || DeviceInfo.isNexus7()
                || DeviceInfo.isHtcOneM8()) {
                enabled = true;
            }
            break;
        case 2:
            if (DeviceInfo.isGalaxyS6() || DeviceInfo.isGalaxyS6Edge()) {
                enabled = true;
            }
            break;
        case 3:
            if (DeviceInfo.isNexus7() || DeviceInfo.isNexus9()) {
                enabled = true;
            }
            break;
        case 4:
            if (DeviceInfo.isNECLaviePCTE508S1()) {
                enabled = true;
            }
        default:
            break;
        }

        return enabled;
    }

    /**
     * Every sub-level is 1 to 3, so the result is 1 to 3 and is bounded by the weakest component.
     * Example: 4 cores gives 3, 1.7 GHz gives 2, 3 GB RAM gives 3, and a 4096 texture gives 3; the
     * minimum is 2. The model check after the log line then forces 1 regardless.
     */
    public static int buildDeviceLevel() {

        int textureLevel = getTextureLevel();
        int memoryLevel = getMemoryLevel();
        int cpuCoreLevel = getCpuCoreLevel();
        int cpuFreqLevel = getCpuFreqLevel();
        int deviceStaHighLevel = Math.min(cpuCoreLevel, cpuFreqLevel);
        int deviceStaLowLevel = Math.min(textureLevel, memoryLevel);
        int deviceLevel = Math.min(deviceStaHighLevel, deviceStaLowLevel);
        Log.e("hh",String.format("cpuCoreLevel:%d, cpuFreqLevel:%d, memoryLevel:%d, textureLevel:%d",cpuCoreLevel,cpuFreqLevel,memoryLevel,textureLevel));
        // Arrows devices always get the lowest level
        if(isArrow())
            deviceLevel=1;

        return deviceLevel;
    }

    /**
     * The value comes from cpuinfo_max_freq in kHz. Below 1,500,000 (1.5 GHz) scores 1, below
     * 2,000,000 scores 2, and anything else scores 3. An unreadable value comes back as 0 and
     * scores 1.
     */
    private static int getCpuFreqLevel() {
        long cpuMaxFreq = DeviceInfo.getCpuInfoMaxFreq();
        if (1500000 > cpuMaxFreq) {
            return 1;
        } else if (2000000 > cpuMaxFreq) {

            return 2;
        } else {
            return 3;
        }
    }

    private static int getTextureLevel() {

        // Uses a value stored earlier in preferences. Anything below 2048 px scores 1, 2048 to
        // 4095 scores 2, and 4096 or more scores 3.
        int length = DeviceInfoPreference.instance().getMaxTextureSize();

        if (2048 > length) {
            return 1;
        } else if (4096 > length) {
            return 2;
        } else {
            return 3;
        }

    }


    /**
     * Two or fewer cores score 1, exactly three score 2, and four or more score 3.
     */
    private static int getCpuCoreLevel() {

        int processorCount = Runtime.getRuntime().availableProcessors();
        if (2 >= processorCount) {
            return 1;
        } else if (4 <=  processorCount) {
            return 3;
        } else {
            return 2;
        }


    }

    /**
     * getTotalRAM returns MemTotal in kB, so the cut-offs are about 1.5 and 2 million kB. A failed
     * read yields 0 and level 1.
     */
    private static int getMemoryLevel() {

        long ramSize = getTotalRAM();
        if (1500000 > ramSize) {
           return 1;
        } else if (2000000 > ramSize) {

            return 2;
        } else {
            return 3;
        }

    }

    /**
     * Runs DeviceInfoCollector on a fresh background thread and returns at once; nothing here
     * waits for it or observes its result.
     */
    public static void collectInfos(){
        Thread t = new Thread(new DeviceInfoCollector());
        t.start();
    }

	private static String readGlEsVersionHex(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// reqGlEsVersion packs the major version in the upper 16 bits and the minor in the lower
		// 16. Hex formatting therefore makes 0x30001 read as "30001", which is version 3.1.
		return String.format("%x", am.getDeviceConfigurationInfo().reqGlEsVersion);
	}

    /**
     * Each line of time_in_state holds a frequency in kHz followed by the time spent there. Only
     * frequencies with nonzero time count, and the highest is returned in MHz; for example,
     * "1728000 512" gives 1728. Returns -1 if the file can't be read or no frequency was ever
     * used.
     */
    public static int getMaxCPUFreqMHz() {
        int maxFreq = -1;
        try {
            RandomAccessFile reader = new RandomAccessFile(
                    "/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r");

            boolean done = false;
            while (!done) {
                String line = reader.readLine();
                if (null == line) {
                    done = true;
                    break;
                }

                String[] fields = line.split("\\s+");
                int timeInState = Integer.parseInt(fields[1]);
                if (timeInState > 0) {
                    int freuquency = Integer.parseInt(fields[0]) / 1000;
                    if (freuquency > maxFreq) {
                        maxFreq = freuquency;
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return maxFreq;
    }

    /**
     * Keeps only the digit characters of the first line, so trailing whitespace or other
     * characters don't break parsing. If nothing was read, parsing the empty string throws and 0
     * is returned.
     */
    public static long getCpuInfoMaxFreq() {
        String result = "";
        try {
            RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
            String line = reader.readLine();
            reader.close();

            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                if ('0' <= c && '9' >= c) {
                    result = result + c;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        long freq = 0;
        try {
            freq = Long.parseLong(result);
        } catch (Exception e) {}
        return freq;
    }

    /**
     * The first line of /proc/meminfo is the MemTotal entry. Stripping non-digits turns "MemTotal:
     * 2857684 kB" into 2857684, so the result is in kB; it is 0 on failure.
     */
    public static long getTotalRAM() {
        String result = "";
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String line = reader.readLine();
            reader.close();

            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                if ('0' <= c && '9' >= c) {
                    result = result + c;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        long ram = 0;
        try {
            ram = Long.parseLong(result);
        } catch (Exception e) {}
        return ram;
    }

    /**
     * This is the heap ceiling of this VM in bytes, not the device's RAM.
     */
    public static long getMaximumProcessMemory() {
        return Runtime.getRuntime().maxMemory();
    }


	/**
	 * Applies to every model check below. MODEL must start with one of the alternatives, since the
	 * trailing .* allows any suffix, and case is ignored; for example, "lg-f180x" also matches
	 * here.
	 */
	public static boolean isOptimusG() {
        return android.os.Build.MODEL.matches("(?i)(LG-E973|LG-E975|LG-E977|LG-E971|LG-E970|LG-LS970|L-01E|LG-F180|LG-F180S|LG-F180K|LG-F180L).*");
    }

    public static boolean isOptimusGPro() {
        return android.os.Build.MODEL.matches("(?i)(LG-F240S|LG-F240K|LG-F240L|LG-F220K|L-04E|LG_E985T|LG-E980|LG-E988|LG-E975).*");
    }

    /**
     * Uses exactly the same pattern set as isOptimusGPro.
     */
    public static boolean isLGGPro() {
        return isOptimusGPro();
    }

    public static boolean isLGGPro2() {
        return android.os.Build.MODEL.matches("(?i)(LG-F350S|LG-F350K|LG-F350L|LG-D837|LG-D838).*");
    }

    public static boolean isLGgx() {
        return android.os.Build.MODEL.matches("(?i)(LG-F310L).*");
    }

    public static boolean isLGG2() {
        return android.os.Build.MODEL.matches("(?i)(LG-D805|LG-D801|LG-D802T|LG-LS980|VS980 4G|L-01F|LG-D800|LG-F320S|LG-F320K|LG-F320L|LG-D803).*");
    }

    public static boolean isLGG3() {
        return android.os.Build.MODEL.matches("(?i)(LG-D850|LG-D851|LG-D852|LG-D855|LG-D857|LG-D858|LG-D858HK|LG-D859|LG-F400S|LG-F400L|LG-F400K).*");
    }

    public static boolean isLGG3Cat6() {
        return android.os.Build.MODEL.matches("(?i)(LG-F460|LG-F460S|LG-F460L|LG-F460K).*");
    }

    public static boolean isLGL70() {
        return android.os.Build.MODEL.matches("(?i)(LG-D329|LG-D320|LG-D320F8|LG-D320N|LG-D325).*");
    }

    public static boolean isNexus5() {
        return android.os.Build.MODEL.matches("(?i)(Nexus 5|LG-D820|LG-D821).*");
    }

    public static boolean isNexus7() {
        return android.os.Build.MODEL.matches("(?i)(Nexus 7).*");
    }

    public static boolean isNexus9() {
        return android.os.Build.MODEL.matches("(?i)(Nexus 9|0P82100|0P82200).*");
    }

    public static boolean isVegaIron() {
        return android.os.Build.MODEL.matches("(?i)(IM-A870S|IM-A870K|IM-A870L).*");
    }

    public static boolean isVegaR3() {
        return android.os.Build.MODEL.matches("(?i)(IM-A850S|IM-A850K|IM-A850L).*");
    }

    public static boolean isVegaNumber6() {
        return android.os.Build.MODEL.matches("(?i)(IM-A860S|IM-A860K|IM-A860L).*");
    }

    public static boolean isOppoN1Mini() {
        return android.os.Build.MODEL.matches("(?i)(N5117).*");
    }

    public static boolean isOppoN3() {
        return android.os.Build.MODEL.matches("(?i)(N5209).*");
    }

    public static boolean isOppoN7() {
        return android.os.Build.MODEL.matches("(?i)(X9007).*");
    }

    public static boolean isXperiaZ1() {
        return android.os.Build.MODEL.matches("(?i)(SO-01F).*");
    }

    public static boolean isXperiaZ1f() {
        return android.os.Build.MODEL.matches("(?i)(SO-02F).*");
    }

    public static boolean isNECLaviePCTE508S1() {
        return android.os.Build.MODEL.matches("(?i)(LavieTab PC-TE508S1).*");
    }

    public static boolean isHtcOneM8() {
        return android.os.Build.MODEL.matches("(?i)(HTC One_M8).*");
    }

    public static boolean isGalaxyNexus() {
		return android.os.Build.MODEL.matches("(?i)(Galaxy Nexus).*");
	}

	public static boolean isGalaxyS3() {
		return android.os.Build.MODEL.matches("(?i)(GT-I9300|GT-I9305|SHV-E210|SGH-T999|SGH-I747|SGH-N064|SC-06D|SGH-N035|SC-03E|SCH-J021|SCL21|SCH-R530|SCH-I535|SCH-S960L|SCH-S968|GT-I9308|SCH-I939|GT-i9301i).*");
	}

    public static boolean isGalaxyS5() {
        return android.os.Build.MODEL.matches("(?i)(SM-G900A|SM-G900F|SM-G900I|SM-G900K|SM-G900L|SM-G900M|SM-G900P|SM-G900R4|SM-G900S|SM-G900T|SM-G900V|SM-G900H|SM-G9006V|SM-G9008W|SM-G906|SM-G906S|SM-G906K|SM-G906L).*");
    }

    public static boolean isGalaxyS6() {
        return android.os.Build.MODEL.matches("(?i)(SM-G9200|SM-G9208|SM-G9208/SS|SM-G9209|SM-G920A|SM-G920F|SM-G920FD|SM-G920I|SM-G920S|SM-G920T).*");
    }

    public static boolean isGalaxyS6Edge() {
        return android.os.Build.MODEL.matches("(?i)(SM-G9250|SM-G925A|SM-G925F|SM-G925FQ|SM-G925I|SM-G925K|SM-G925L|SM-G925S|SM-G925T).*");
    }

    public static boolean isGalaxyNote3() {
        return android.os.Build.MODEL.matches("(?i)(SM-N900|SM-N9005|SM-N9002|SM-N9005T|SM-N9005P|SM-N9005A|SM-N9007|SM-N900W8|SM-N9000Q|SM-N9000|SM-N9000Q_MEA|SM-N900K|SM-N900L|SM-N900S|SM-N900W8_LA|SM-N900_MEA|SM-N900_SEA|SM-N900_SWA|SM-N9008V).*");
    }

    /**
     * buildDeviceLevel uses this to force level 1.
     */
    public static boolean isArrow(){
        return android.os.Build.MODEL.matches("(?i)(F-02E|F-03D|F-09D|F-11D|F-04E|F-03E|F-05D|F-07D|F-10D).*");
    }

    public static boolean isHM1() {
        return android.os.Build.MODEL.matches("(?i)(HM 1SC).*");
    }
}

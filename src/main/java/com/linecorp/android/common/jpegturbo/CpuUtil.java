/*
 * Decides whether the native JPEG path may run by checking the build ABI and the text of
 * /proc/cpuinfo. The file is read once, lowercased, in the static initializer, so the first use of
 * the class pays for the read. The feature checks are plain substring tests on that cached text.
 */
package com.linecorp.android.common.jpegturbo;

import android.os.Build;

import com.linecorp.android.common.HandyProfiler;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.LogObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CpuUtil {

    protected static final LogObject LOG = new LogObject("njapp_native");

    private static String x86Abi = "x86";
    private static String mipsAbi = "mips";
    private static String neonFeature = "neon";
    private static String armV7Feature = "armv7";

    /**
     * Shared by every check after class initialization. It is never null because readCpuInfo
     * returns at least an empty string.
     */
    private static String cpuInfo;

    static {
        cpuInfo = null;
        HandyProfiler handyProfiler = new HandyProfiler(LOG);
        cpuInfo = readCpuInfo().toLowerCase();
        if (AppConfig.isDebug()) {
            handyProfiler.tockWithInfo("ReadCPUinfo");
        }
    }

    /**
     * This is false on x86 or mips. Otherwise it is true unless the text mentions armv7 without
     * neon: "armv7 … neon" gives true, "armv7" alone gives false, and text with neither word
     * (including the empty string after a failed read) gives true.
     */
    public static boolean isJpegTurboAvailable() {
        if (isX86() || isMips()) {
            return false;
        }
        if (!isArmV7Supported() || isNeonSupported()) {
            return true;
        }
        return false;
    }

    public static boolean isX86() {
        // The check is an exact match, so an ABI such as "x86_64" is not counted as x86.
        return Build.CPU_ABI.toLowerCase().equals(x86Abi);
    }

    public static boolean isMips() {
        return Build.CPU_ABI.toLowerCase().equals(mipsAbi);
    }

    public static boolean isNeonSupported() {
        // The word counts wherever it appears in the text, not only in a features line.
        if (cpuInfo.contains(neonFeature)) {
            LOG.debug("isNeonSupported is true");
            return true;
        }
        LOG.debug("isNeonSupported is false");
        return false;
    }

    public static boolean isArmV7Supported() {
        if (cpuInfo.contains(armV7Feature)) {
            LOG.debug("isArmV7Supported is true");
            return true;
        }
        LOG.debug("isArmV7Supported is false");
        return false;
    }

    /**
     * The lines are joined with no separator. On an IOException it returns whatever was read
     * before the failure, possibly nothing.
     */
    private static String readCpuInfo() {
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
            String line = br.readLine();
            while (line != null) {
                text.append(line);
                line = br.readLine();
            }
        } catch (IOException e) {
            LOG.info(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LOG.warn(e);
                }
            }
        }
        return text.toString();
    }
}

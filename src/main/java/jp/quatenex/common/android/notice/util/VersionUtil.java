package jp.quatenex.common.android.notice.util;

public final class VersionUtil {
    private VersionUtil() {
    }

    /**
     * The version cut or padded with zeros to the given number of dot parts, each part only its
     * leading digits: ("15", 2) gives "15.0", ("1.2.0-beta", 2) gives "1.2".
     */
    public static String getNormalizedVersion(String version, int parts) {
        String[] given = version == null ? new String[0] : version.split("\\.");
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < parts; i++) {
            String part = i < given.length ? given[i].replaceFirst("^(\\d*).*$", "$1") : "";
            buf.append(i == 0 ? "" : ".").append(part.length() == 0 ? "0" : part);
        }
        return buf.toString();
    }
}

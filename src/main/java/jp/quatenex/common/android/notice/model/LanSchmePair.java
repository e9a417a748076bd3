package jp.quatenex.common.android.notice.model;

/**
 * A "lan://host?query" link split into its host and its query (kept as written).
 */
public class LanSchmePair {
    public String host;
    public String query;

    public LanSchmePair(String host, String query) {
        this.host = host;
        this.query = query;
    }

    public String getFullScheme() {
        return "lan://" + host + (query == null ? "" : "?" + query);
    }
}

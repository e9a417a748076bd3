package jp.quatenex.common.android.notice.notification.model;

import org.json.JSONObject;

/**
 * One notice from the server. open and close are epoch milliseconds; a close of 0 has no end.
 * Two objects with the same id are the same notice, so a refreshed list still finds the one shown.
 */
public class NotificationData {
    private long id;
    private NotificationType type;
    private String title;
    private String body;
    private int format;
    private long open;
    private long close;
    private boolean repeat;
    private String linkUrl;
    private String marketAppLink;
    private String contentUrl;
    private String imageUrl;
    private boolean whiteList;

    /** Throws IllegalArgumentException for a type this library does not know. */
    public NotificationData(JSONObject json) {
        id = json.optLong("id");
        type = NotificationType.valueOf(json.optString("type"));
        title = json.optString("title");
        body = json.optString("body");
        format = json.optInt("format");
        open = json.optLong("open");
        close = json.optLong("close");
        repeat = json.optBoolean("repeat");
        linkUrl = json.optString("linkUrl");
        marketAppLink = json.optString("marketAppLink");
        contentUrl = json.optString("contentUrl");
        imageUrl = json.optString("imageUrl");
        whiteList = json.optBoolean("whiteList");
    }

    public long getId() {
        return id;
    }

    public NotificationType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public int getFormat() {
        return format;
    }

    public long getOpen() {
        return open;
    }

    public long getClose() {
        return close;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMarketAppLink() {
        return marketAppLink;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** True when the server lets this user past the maintenance notice. */
    public boolean isWhiteList() {
        return whiteList;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NotificationData && ((NotificationData) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}

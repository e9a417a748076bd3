package jp.quatenex.common.android.notice.model;

/**
 * The kind of app the notices are for, sent to the server with each request.
 */
public enum LineNoticeDomain {
    LINE3RD
}

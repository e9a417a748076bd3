package jp.quatenex.common.android.notice.model;

/**
 * The notice server's phases; each has its own server address.
 */
public enum LineNoticePhase {
    ALPHA,
    BETA,
    SANDBOX,
    REAL
}

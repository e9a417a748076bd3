package jp.quatenex.common.android.notice.notification.model;

/**
 * Notice kinds as the server names them: page notices show a web page, banner2 notices go to the
 * host app, the rest are dialogs.
 */
public enum NotificationType {
    page,
    banner2,
    system,
    update,
    forceupdate,
    maintenance
}

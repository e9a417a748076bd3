package jp.quatenex.common.android.notice.model;

/**
 * The data a request got, or the error that ended it.
 */
public class NoticeCallbackResult<T> {
    private final T data;
    private final Exception error;

    public NoticeCallbackResult(T data, Exception error) {
        this.data = data;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public Exception getError() {
        return error;
    }
}

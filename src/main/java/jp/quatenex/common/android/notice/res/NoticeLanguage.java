/*
 * Finds a fixed UI word by key. KEYS gives the key's index, and the WORDS row for the configured
 * language gives the text at that index. A language with no row falls back to the English row, and
 * an unknown key comes back unchanged.
 */
package jp.quatenex.common.android.notice.res;

import java.util.HashMap;
import java.util.Map;

import jp.quatenex.common.android.notice.LineNoticeConfig;

/**
 * The library's button and message words in the device language, English when it has none.
 */
public final class NoticeLanguage {
    /**
     * Order matters here. Every WORDS row must list its words in this same order and have at least
     * this many entries. Otherwise getString returns the wrong word or throws for an index past
     * the row's end.
     */
    private static final String[] KEYS = {"go_link", "close", "later", "do_not_show", "ok", "update", "show_contents",
            "terminate", "network_error", "reload"};
    private static final Map<String, String[]> WORDS = new HashMap<String, String[]>();

    static {
        WORDS.put("en", new String[] {"Go", "Close", "Later", "Don't show again", "OK", "Update", "Show contents",
                "Quit", "Could not load the page.", "Reload"});
        WORDS.put("ko", new String[] {"바로가기", "닫기", "나중에", "다시 보지 않기", "확인", "업데이트", "내용 보기",
                "종료", "페이지를 불러오지 못했습니다.", "다시 시도"});
        WORDS.put("ja", new String[] {"確認する", "閉じる", "後で", "今後表示しない", "OK", "アップデート", "内容を見る",
                "終了", "ページを読み込めませんでした。", "再読み込み"});
    }

    private NoticeLanguage() {
    }

    /**
     * With language "ko", "reload" is index 9 and gives "다시 시도". A language with no row, such as
     * "fr" or null, gives the English "Reload". The unknown key "back" gives "back".
     */
    public static String getString(String key) {
        String[] words = WORDS.get(LineNoticeConfig.getLanguage());
        if (words == null) {
            words = WORDS.get("en");
        }
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i].equals(key)) {
                return words[i];
            }
        }
        return key;
    }
}

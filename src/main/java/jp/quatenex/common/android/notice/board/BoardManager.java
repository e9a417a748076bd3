package jp.quatenex.common.android.notice.board;

import java.util.HashMap;
import java.util.Map;

import jp.quatenex.common.android.notice.board.model.BoardInfo;

/**
 * The board settings per category, as set through LineNoticeConfig.setBoardInfo.
 */
public final class BoardManager {
    private static final Map<String, BoardInfo> boards = new HashMap<String, BoardInfo>();

    private BoardManager() {
    }

    public static synchronized void putBoardInfo(BoardInfo boardInfo) {
        boards.put(boardInfo.category, boardInfo);
    }

    /** Never null: a category nobody set gets plain defaults with its name as the title. */
    public static synchronized BoardInfo getBoardInfo(String category) {
        BoardInfo boardInfo = boards.get(category);
        if (boardInfo == null) {
            boardInfo = new BoardInfo();
            boardInfo.category = category;
            boardInfo.headerTitle = category;
        }
        return boardInfo;
    }
}

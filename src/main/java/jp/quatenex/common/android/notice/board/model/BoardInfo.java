package jp.quatenex.common.android.notice.board.model;

/**
 * How one board category is shown: header, page size, and for how many days a post counts as new.
 */
public class BoardInfo {
    public String category;
    public String headerTitle;
    public int newMarkTerm;
    public int headerResId;
    public int listSize = 20;
    public boolean pcView;
}

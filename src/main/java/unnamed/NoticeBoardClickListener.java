/*
 * View click handler that reloads the notice board through the activity's static reloadBoard
 * helper on every click, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import jp.quatenex.common.android.notice.board.NoticeBoardActivityImpl;

public class NoticeBoardClickListener implements View.OnClickListener {
    final NoticeBoardActivityImpl activity;

    public NoticeBoardClickListener(NoticeBoardActivityImpl activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NoticeBoardActivityImpl.reloadBoard(activity);
    }
}

package com.calrozo.ui.widget;

import android.content.Context;

import com.calrozo.R;
import com.calrozo.bean.Comment;

/**
 * Bottom sheet for a comment: a primary action (delete own comment or answer) and report.
 */
public class CommentActionDialog extends SheetDialog<CommentActionDialog.CommentActionListener> {
    private int primaryTextRes;
    private Comment comment;

    /**
     * isEnd is accepted for the caller's sake; both actions stay available on ended moments.
     */
    public CommentActionDialog(Context context, boolean isEnd, int primaryTextRes) {
        super(context);
        this.primaryTextRes = primaryTextRes;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    @Override
    void onItemClick(int id) {
        if (id == R.id.sheetItem1) {
            listener.onPrimaryAction(comment);
        } else if (id == R.id.sheetItem2) {
            listener.onReport(comment);
        }
    }

    @Override
    void showItems() {
        showItem(R.id.sheetItem1, primaryTextRes);
        showItem(R.id.sheetItem2, R.string.action_report);
    }

    public interface CommentActionListener {
        void onPrimaryAction(Comment comment);

        void onReport(Comment comment);
    }
}

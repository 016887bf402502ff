package com.calrozo.ui.widget;

import android.content.Context;

import com.calrozo.R;
import com.calrozo.bean.Comment;

/**
 * Bottom sheet for a sign-up comment: confirm the sign-up (not once the moment has ended), call
 * the commenter, or report. Built once and reused; setComment picks the comment acted on.
 */
public class CommentDialog extends SheetDialog<CommentDialog.CommentDialogListener> {
    private boolean isEnd;
    private Comment comment;

    public CommentDialog(Context context, boolean isEnd) {
        super(context);
        this.isEnd = isEnd;
    }

    public void setListener(CommentDialogListener listener) {
        this.listener = listener;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    @Override
    void onItemClick(int id) {
        switch (id) {
            case R.id.sheetItem1:
                listener.onConfirmJoin(comment);
                break;
            case R.id.sheetItem2:
                listener.onCall(comment);
                break;
            case R.id.sheetItem3:
                listener.onReport(comment);
                break;
        }
    }

    @Override
    void showItems() {
        if (!isEnd) {
            showItem(R.id.sheetItem1, R.string.confirm_join);
        }
        showItem(R.id.sheetItem2, R.string.call_phone);
        showItem(R.id.sheetItem3, R.string.action_report);
    }

    public interface CommentDialogListener {
        void onConfirmJoin(Comment comment);

        void onCall(Comment comment);

        void onReport(Comment comment);
    }
}

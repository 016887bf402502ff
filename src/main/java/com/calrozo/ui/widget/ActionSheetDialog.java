/*
 * A SheetDialog whose `showItems` fills three or four items and whose `onItemClick` maps each item
 * id to one listener method. The constructor fixes the third item's label. The fourth item, edit,
 * is shown only when the dialog was built for an author. onItemClick calls the listener without a
 * null check, so setActionListener must run before an item can be tapped.
 */
package com.calrozo.ui.widget;

import android.content.Context;

import com.calrozo.R;

/**
 * Bottom sheet: share to timeline, share to a friend, a third action (report or delete) and, for
 * a topic's author, edit.
 */
public class ActionSheetDialog extends SheetDialog<ActionSheetDialog.ActionListener> {
    /**
     * String resource id for the third item's label: delete or report, or any id passed to the
     * first constructor.
     */
    private int thirdTextRes;
    /**
     * Stays false with the first constructor, so only the author constructor adds the edit item.
     */
    private boolean editable;

    public ActionSheetDialog(Context context, int thirdTextRes) {
        super(context);
        this.thirdTextRes = thirdTextRes;
    }

    /**
     * The author gets delete and edit; anyone else gets report.
     */
    public ActionSheetDialog(Context context, boolean isAuthor) {
        this(context, isAuthor ? R.string.delete : R.string.action_report);
        // Set after the delegated constructor returns, which leaves `editable` false until this
        // line.
        this.editable = isAuthor;
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    void onItemClick(int id) {
        switch (id) {
            case R.id.sheetItem1:
                listener.onShareTimeline();
                break;
            case R.id.sheetItem2:
                listener.onShareSession();
                break;
            case R.id.sheetItem3:
                // One callback serves both delete and report; the dialog does not tell the
                // listener which label was shown.
                listener.onDeleteOrReport();
                break;
            case R.id.sheetItem4:
                listener.onEdit();
                break;
        }
    }

    @Override
    void showItems() {
        showItem(R.id.sheetItem1, R.string.share_to_timeline);
        showItem(R.id.sheetItem2, R.string.share_to_friend);
        showItem(R.id.sheetItem3, thirdTextRes);
        if (editable) {
            showItem(R.id.sheetItem4, R.string.edit_topic);
        }
    }

    public interface ActionListener {
        void onShareTimeline();

        void onShareSession();

        void onDeleteOrReport();

        void onEdit();
    }
}

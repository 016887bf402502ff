/*
 * Base of the bottom action sheets. onCreate inflates dialog_action_sheet, docks it full width at
 * the bottom with a slide animation, and then asks the subclass to show its items. Each shown
 * item, and the cancel row, routes to onClick. onClick cancels the sheet and passes the clicked id
 * to onItemClick only when a listener has been set.
 */
package com.calrozo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrozo.R;

/**
 * Bottom sheet on dialog_action_sheet: subclasses show their items and map item clicks to listener L.
 */
abstract class SheetDialog<L> extends Dialog implements View.OnClickListener {
    /**
     * Set by subclass setters. Without it, clicks only close the sheet.
     */
    L listener;

    SheetDialog(Context context) {
        super(context, R.style.share_dialog);
    }

    abstract void showItems();

    abstract void onItemClick(int id);

    /**
     * Works only once the layout exists, so it is meant to be called from showItems during
     * onCreate. Items that are never passed here keep the visibility the layout gives them and get
     * no click handler.
     */
    void showItem(int id, int textRes) {
        TextView item = (TextView) findViewById(id);
        item.setText(textRes);
        item.setVisibility(View.VISIBLE);
        item.setOnClickListener(this);
    }

    public void setWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setBackgroundDrawableResource(R.color.dialog_window_bg);
        // The window animation makes the sheet slide from the bottom edge set by the gravity
        // below.
        window.setWindowAnimations(R.style.dialogWindowAnimBottom);
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);
    }

    @Override
    public void onClick(View v) {
        // Closed before the callback, so the callback may open another screen.
        cancel();
        if (listener != null) {
            // The cancel row reaches this too, with R.id.cancel. The shown subclasses match only
            // sheetItem ids, so that id falls through with no callback.
            onItemClick(v.getId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_sheet);
        setWindowLayout();
        // showItems runs after setContentView and before the cancel row is wired, so showItem can
        // find the item views.
        showItems();
        findViewById(R.id.cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }
}

/*
 * Shows a list of string choices with one marked selected, reports the tapped position to a
 * callback and then closes itself. onCreate inflates the layout, binds the views, sets the title
 * and dividers, optionally pins the window to the bottom, then builds the adapter. A tap updates
 * selectedIndex and the adapter, calls the listener, then posts a message with arg1 set to 1 to
 * the handler 100 ms later, and the handler dismisses the dialog.
 */
package com.calrozo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.ui.adapter.DialogItemAdapter;
import com.calrozo.util.DensityUtils;

import java.util.List;

public class ChoiceDialog extends Dialog {

    public interface ItemSelectListener{
        public void onItemSelected(int position);
    }

    private ListView listView;

    private TextView titleView;

    private Context context;

    private int titleResId;

    private List<String> items;

    private int selectedIndex;

    private ItemSelectListener listener;

    private boolean bottomStyle;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the dialog; only arg1 == 1 dismisses, and any other value is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only stores the arguments; no view exists until onCreate runs, so the views cannot be
     * touched here.
     */
    public ChoiceDialog(Context context, int titleResId, boolean bottomStyle, List<String> items, int selectedIndex,
                        ItemSelectListener listener){

        super(context, R.style.share_dialog);
        this.titleResId = titleResId;
        this.context = context;
        this.items = items;
        this.bottomStyle = bottomStyle;
        this.selectedIndex = selectedIndex;
        this.listener = listener;

    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated
     * my_dialog layout.
     */
    private void initViews(){

        listView = (ListView) findViewById(R.id.listView);
        titleView = (TextView) findViewById(R.id.title);

    }

    private void setupList(){

        final DialogItemAdapter adapter = new DialogItemAdapter(context, items, selectedIndex);
        adapter.setOnItemSelectedListener(new DialogItemAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                selectedIndex = position;
                // The adapter keeps its own selected position, so it is updated along with the
                // dialog's copy.
                adapter.setSelectedPosition(selectedIndex);
                if(listener != null)
                    listener.onItemSelected(position);
                Message message = new Message();
                message.arg1 = 1;
                // Dismissing through the handler 100 ms after the tap lets the adapter's new
                // selection draw before the dialog closes.
                handler.sendMessageDelayed(message, 100);
            }
        });
        listView.setAdapter(adapter);
    }

    private void setupWindow(){

        //设置window属性
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setBackgroundDrawableResource(R.color.dialog_window_bg);
        window.setWindowAnimations(R.style.dialogWindowAnimBottom);
        // The setLayout calls below replace this width with WRAP_CONTENT.
        lp.width = LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metric);

        // Caps the height at 400dp: at a density of 3 the limit is 1200 px, so a 1080 px tall
        // screen gets WRAP_CONTENT and a 1920 px one gets a fixed 1200 px.
        if(metric.heightPixels < DensityUtils.dpToPx(context, 400)){
            getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }else{
            getWindow().setLayout(LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context, 400));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_dialog);
        initViews();
        titleView.setText(titleResId);
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.gray_line)));
        listView.setDividerHeight(DensityUtils.dpToPx(context, 1));

        // Without bottom style the window keeps the placement of the share_dialog theme.
        if (bottomStyle){
            setupWindow();
        }
        // Comes after initViews, since the adapter is attached to listView.
        setupList();

    }
}

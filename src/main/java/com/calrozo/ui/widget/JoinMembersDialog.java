/*
 * Shows a full-screen, partly transparent dialog that lists joiners in a grid and reports the user
 * id of a tapped member. Layout and views are built in onCreate, so titleView and adapter exist
 * only after the dialog has first been shown, and updateJoiners and updateJoinersByType must be
 * called after that. Both update methods replace the contents of the joiners list in place, set
 * the title from the new size and notify the adapter.
 */
package com.calrozo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.Joiner;
import com.calrozo.ui.adapter.JoinerAdapter;

import java.util.ArrayList;
import java.util.List;

public class JoinMembersDialog extends Dialog implements DialogInterface.OnDismissListener {
    private Context context;
    /**
     * Handed to the adapter in initViews; the update methods clear and refill this same list so
     * the grid keeps reading it.
     */
    private List<Joiner> joiners = new ArrayList<>();
    private GridView gridView;
    private JoinerAdapter adapter;
    private TextView titleView;
    private MemberClickListener listener;
    private Handler handler = new Handler();

    public JoinMembersDialog(Context context) {
        super(context, R.style.share_dialog);
        this.context = context;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleTextView);
        findViewById(R.id.closeImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gridView = (GridView) findViewById(R.id.memberGridView);
        adapter = new JoinerAdapter(context, joiners);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the same list the adapter was given, so the tapped cell maps to
                // this joiner.
                Joiner joiner = joiners.get(position);
                if (listener != null) {
                    listener.onMemberClicked(joiner.getUser_id());
                }
            }
        });
    }

    public void setWindowLayout() {
        Window window = getWindow();
        //透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.CENTER;
        // Alpha applies to the whole window, so the dialog and its content draw at 80 percent
        // opacity over whatever lies behind.
        windowParams.alpha = 0.8f;
        window.setAttributes(windowParams);
    }

    public void showWithListener(MemberClickListener listener) {
        // The listener is stored before show so it is in place before any cell can be tapped.
        this.listener = listener;
        super.show();
    }

    /**
     * Update views
     * @param joinerList joiners
     */
    public void updateJoiners(List<Joiner> joinerList) {
        // Null or empty input returns early and leaves the previous list and title on screen.
        if (joinerList == null || joinerList.size() == 0) {
            return;
        }
        joiners.clear();
        joiners.addAll(joinerList);
        // The title counts the new list; for example, a list of 4 joiners formats the string with
        // 4.
        titleView.setText(String.format(context.getString(R.string.join_help_num), joinerList.size()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates the joiner list; type 13 uses the help title, others the share title.
     * @param joinerList joiners
     * @param type type
     */
    public void updateJoinersByType(List<Joiner> joinerList, int type) {
        if (joinerList == null || joinerList.size() == 0) {
            return;
        }
        joiners.clear();
        joiners.addAll(joinerList);
        if (type == 13) {
            titleView.setText(String.format(context.getString(R.string.join_help_num), joinerList.size()));
        } else {
            titleView.setText(String.format(context.getString(R.string.join_share_play_num), joinerList.size()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_join_list);
        setWindowLayout();
        // initViews comes after setContentView because it looks up views in the inflated layout.
        initViews();
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    public interface MemberClickListener {
        void onMemberClicked(int userId);
    }
}

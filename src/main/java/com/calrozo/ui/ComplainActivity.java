/*
 * ButterKnife binds the views in onCreate, and the toolbar's right text and dot are hidden. The
 * complaint types come from a string array. A ChoiceDialog records the picked type as an index
 * into that list. On commit, `submitComplaint` checks the type and then the detail. It posts the
 * type's label and the text, keeping the commit button disabled while the request runs.
 */
package com.calrozo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrozo.R;
import com.calrozo.http.RequestHelper;
import com.calrozo.ui.url.ApiUrls;
import com.calrozo.view.ChoiceDialog;

import java.util.Arrays;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 投诉界面: pick a complaint type, write the details and commit.
 */
public class ComplainActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.hint_dot)
    ImageView hintDot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.complain_type)
    RelativeLayout complainType;
    @BindView(R.id.commit)
    Button commit;
    @BindView(R.id.complain_type_content)
    TextView complain;
    @BindView(R.id.complain_detail)
    EditText complainDetail;

    /**
     * Labels of the string array; `typeIndex` indexes into this list.
     */
    private List<String> types;
    /** -1 until a type is picked. */
    private int typeIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.complain_title);
        rightText.setVisibility(View.GONE);
        hintDot.setVisibility(View.GONE);
        // Arrays.asList gives a fixed-size list, which is only read here.
        types = Arrays.asList(getResources().getStringArray(R.array.complain_types));
    }

    private void chooseType() {
        // The current index goes to the dialog, so it is -1 until the first pick.
        new ChoiceDialog(this, R.string.please_choose_reason, false, types, typeIndex,
                new ChoiceDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Both the index and the shown label are updated together, so the index
                        // always matches the visible text.
                        typeIndex = position;
                        complain.setText(types.get(position));
                    }
                }).show();
    }

    /**
     * 提交投诉
     */
    private void submitComplaint() {
        // Trimming makes whitespace-only input count as empty: "   " becomes "" and triggers the
        // empty-content toast.
        String detail = complainDetail.getText().toString().trim();
        // The type is checked first, so with both fields missing only the type prompt is shown.
        if (typeIndex < 0) {
            Toast.makeText(this, R.string.please_choose_reason, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(detail)) {
            Toast.makeText(this, R.string.empty_content, Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams(ApiUrls.buildUrl("/ApiService/complain"));
            // The server receives the label text, not its index.
            params.addBodyParameter("c_type", types.get(typeIndex));
            params.addBodyParameter("c_content", detail);
            // Blocks a second commit while the first is pending.
            commit.setEnabled(false);
            RequestHelper.postJson(this, params, true, new RequestHelper.ResultCallback() {
                @Override
                public void onSuccess2(String json) {
                    // On success the button is left disabled, because the screen is closing.
                    Toast.makeText(ComplainActivity.this, R.string.commit_success, Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    // Re-enabled only on failure, so the user can retry after the error toast.
                    commit.setEnabled(true);
                    Toast.makeText(ComplainActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * One handler serves all three ids. ButterKnife routes their clicks here, and the switch
     * dispatches on the view id.
     */
    @OnClick({R.id.back, R.id.complain_type, R.id.commit})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.complain_type:
                chooseType();
                break;
            case R.id.commit:
                submitComplaint();
                break;
            default:
                break;
        }
    }
}

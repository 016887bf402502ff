/*
 * Shows a contract page in a WebView and moves on to SignContractActivity only after the user
 * ticks the agreement checkbox. onCreate binds the views, reads the contract id, identity and name
 * from the launching intent, loads the page for that id, sets the title and wires the checkbox.
 * The checkbox listener keeps the agreed flag, which onClick reads when sign is tapped. The same
 * three extras are passed on unchanged to the next screen.
 */
package com.calrozo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrozo.R;

public class SignNameActivity extends AppCompatActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.refused)
    Button refused;
    @BindView(R.id.sign)
    Button sign;
    @BindView(R.id.button_content)
    LinearLayout buttonContent;

    private String contractId;
    private String identity;
    private String userName;
    /**
     * Mirrors the checkbox. It starts false, so signing is refused until the user ticks the box on
     * this screen.
     */
    private boolean agreed = false;

    private void loadContract() {
        // The id is percent-encoded with Uri.encode, so characters such as & or spaces cannot
        // split the query string.
        String url = "https://www.rentapp.example/member/contract?contract_id=" + Uri.encode(contractId);
        webView.loadUrl(url);
    }

    /**
     * Reads the extras in the order id, identity, name and stops at the first one that is null or
     * empty. A missing id therefore leaves identity and name null as well.
     */
    private void readIntentExtras() {
        contractId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(contractId)) {
            return;
        }

        identity = getIntent().getStringExtra("identity");
        if (TextUtils.isEmpty(identity)) {
            return;
        }

        userName = getIntent().getStringExtra("name");
        if (TextUtils.isEmpty(userName)) {
        }
    }

    private void showToolbarTitle() {
        toolbarTitle.setText(R.string.my_contract);
    }

    private void initEvent() {
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SignNameActivity.this.agreed = isChecked;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_name);
        ButterKnife.bind(this);
        // Extras must be read before loadContract, which builds the URL from contractId.
        readIntentExtras();
        loadContract();
        showToolbarTitle();
        initEvent();
    }

    @OnClick({R.id.back, R.id.refused, R.id.sign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.refused:
                // Refusing only closes this screen and starts nothing.
                finish();
                break;
            case R.id.sign:
                // agreed changes only through the checkbox listener set in initEvent. Without it
                // the toast asks the user to read the contract first.
                if (agreed) {
                    Intent intent = new Intent(this, SignContractActivity.class);
                    intent.putExtra("id", contractId);
                    intent.putExtra("identity", identity);
                    intent.putExtra("name", userName);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, R.string.make_sure_read_contract, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }
}

/*
 * Shows one contract in a WebView. onCreate inflates the layout, binds the views with ButterKnife,
 * takes the contract id from the id extra and loads a URL carrying it as the contract_id query
 * parameter. The back image leaves through onBackPressed.
 */
package com.calrozo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrozo.R;

public class ShowContractActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webView)
    WebView webView;
    private String contractId;

    private void loadContractUrl() {
        // If the id extra is missing, contractId is null and string concatenation puts the text
        // null in the query.
        String url = "http://www.rentapp.example/member/contract" + "?contract_id=" + contractId;

        webView.loadUrl(url);
    }

    private void showToolbarTitle() {
        toolbarTitle.setText(R.string.contract_detail);
    }

    @OnClick(R.id.back)
    public void onClick() {
        ShowContractActivity.this.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract);

        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        contractId = getIntent().getStringExtra("id");

        showToolbarTitle();

        loadContractUrl();
    }

}

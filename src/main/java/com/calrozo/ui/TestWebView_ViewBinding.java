/*
 * Assigns TestWebView's webView field from the layout by id and clears it on unbind, which throws
 * if called a second time.
 */
package com.calrozo.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrozo.R;

public class TestWebView_ViewBinding implements Unbinder {
  private TestWebView target;

  public TestWebView_ViewBinding(TestWebView target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    TestWebView target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}

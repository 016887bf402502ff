package com.calrozo.misc;

import static com.calrozo.TestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.TestSupport;
import com.calrozo.ui.CommonWebActivity;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Shared steps of the misc job tests. */
final class Ui {
    private Ui() {
    }

    /** The item view at a data position of a list (past MyRecyclerView's header rows), once laid out. */
    static View row(RecyclerView rv, int at) {
        int pos = at + (rv instanceof MyRecyclerView ? ((MyRecyclerView) rv).getHeaderAndRefreshingViewCount() : 0);
        await(() -> {
            if (rv.getAdapter().getItemCount() > pos) rv.scrollToPosition(pos);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static View listRow(ListView lv, int i) {
        await(() -> lv.getChildCount() > i);
        return lv.getChildAt(i);
    }

    /** Whether a shown TextView under the view holds the text. */
    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    /** Taps an xUtils @Event view, checking that it took the tap. */
    static void click(View v) {
        assertTrue(TestSupport.click(v));
    }

    /** A web page in CommonWebActivity navigates to the link; returns what the page started. */
    static Intent bridge(String link) {
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class,
                new Intent().putExtra("url", "http://m.rentapp.example/page")).setup().get();
        WebView wv = web.findViewById(R.id.commonWebView);
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link));
        return shadowOf(web).getNextStartedActivity();
    }
}

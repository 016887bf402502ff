/*
 * Base fragment that defers loadData until its view exists and the fragment is marked visible to
 * the user, then runs it at most once per created view. onViewCreated binds views if needed, sets
 * activity, calls initView and tries to load, and setUserVisibleHint tries again when the fragment
 * becomes visible. Pause and resume are reported to a statistics service.
 */
package com.calrozo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;

import org.xutils.x;

public abstract class LazyFragment extends Fragment {

    protected boolean viewReady;

    /**
     * Set when this class's onCreateView inflated and bound the layout; if a subclass supplies its
     * own view, onViewCreated binds it instead.
     */
    private boolean viewInflated;

    /**
     * True from view creation until the single load runs or the view is destroyed.
     */
    private boolean needsLoad;

    public Context activity;

    protected abstract void initView();

    protected abstract void loadData();

    /** Loads data once after the view is created, as soon as the fragment is visible. */
    protected void tryLoadData() {
        // A visibility hint that arrives before onViewCreated finds needsLoad false and does
        // nothing; onViewCreated tries again.
        if (needsLoad && getUserVisibleHint()) {
            loadData();
            needsLoad = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewInflated = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLoadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(!viewInflated){
            x.view().inject(this, getView());
        }
        // Assigned before initView, so subclasses can use it there.
        this.activity = getActivity();
        needsLoad = true;
        viewReady = true;
        initView();
        tryLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps a later visibility change from loading into a destroyed view; the next
        // onViewCreated sets it again.
        needsLoad = false;
    }

}

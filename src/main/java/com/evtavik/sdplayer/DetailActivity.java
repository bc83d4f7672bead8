package com.evtavik.sdplayer;

import android.support.v4.app.Fragment;
import android.view.Menu;

import com.evtavik.sdplayer.fragment.DetailListFragment;

/**
 * Shows the songs of the intent's "listdata" (with a playlist's extras when it is one) in a
 * DetailListFragment. It is a MainTabActivity, so the fragments that it hosts find their
 * container and player as in the tabs.
 */
public class DetailActivity extends MainTabActivity {

    @Override
    protected Fragment createFragment() {
        DetailListFragment detailListFragment = new DetailListFragment();
        detailListFragment.setArguments(getIntent().getExtras());
        return detailListFragment;
    }

    /**
     * No Artists entry here; the fragments add their own items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}

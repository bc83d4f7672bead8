/*
 * Hosts a five-tab ViewPager with TabLayout titles: playlists, tracks, albums, genres and
 * composers. Each onResume rebuilds the pager through setup, and because the adapter returns
 * POSITION_NONE every page fragment is created anew from getItem, so each tab reloads its data.
 * The tab in view is saved in onPause and selected again in setup. The pager adapter neither saves
 * nor restores page state, so pages never come back from saved state.
 */
package com.evtavik.sdplayer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtavik.sdplayer.R;

/**
 * This class is used to  display TabLayout
 */
public class TabFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    Context context;
    TabLayout tabLayout;
    ViewPager viewPager;
    PagerAdapter adapter;
    /**
     * Index of the tab to show next; written in onPause, read in setup.
     */
    int currentTab = 0;
    private ListFragment listFragment;
    private AllListFragment allListFragment;
    private AlbumListFragment albumListFragment;
    private GenresListFragment genresListFragment;
    private ComposersListFragment composersListFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View v = inflater.inflate(R.layout.fragment_tab, container, false);

        tabLayout = v.findViewById(R.id.tab_layout);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager = v.findViewById(R.id.pager);
        //creating our pager adapter
        adapter = new PagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        setHasOptionsMenu(false);
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs setup on each resume, so returning to this screen rebuilds every tab.
        setup();
    }

    /**
     * set adapter, limit and currentitem etc
     */
    public void setup() {
        // setupWithViewPager below adds one tab per adapter page from getPageTitle, so the old
        // tabs are removed first.
        tabLayout.removeAllTabs();
        viewPager.setAdapter(adapter);
        // With five pages and a limit of 5 on each side, every page stays alive once created,
        // whichever tab is shown.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);
        // getItemPosition returns POSITION_NONE, so this drops every existing page and asks
        // getItem for new ones.
        adapter.notifyDataSetChanged();
        viewPager.destroyDrawingCache();
        // Restores the saved tab; for example leaving on ALBUMS stores 2 and returning selects
        // ALBUMS again.
        viewPager.setCurrentItem(currentTab);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the shown tab here because setup resets the pager on the next resume.
        currentTab = viewPager.getCurrentItem();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setup();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class PagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The page count is fixed at 5, matching the five cases in getItem and getPageTitle.
         */
        int mNumOfTabs = 5;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Returning the current tabs
            Fragment fragment=null;
            // getCount is 5, so only positions 0 to 4 are requested and the null default is never
            // returned for them.
            switch (position) {

                case 0:
                    listFragment = ListFragment.newInstance(position, getActivity());
                    fragment=listFragment;
                    break;
                case 1:
                    allListFragment = AllListFragment.newInstance(position, getActivity());
                    fragment=allListFragment;
                    break;
                case 2:
                    albumListFragment = AlbumListFragment.newInstance(position, getActivity());
                    fragment=albumListFragment;
                    break;
                case 3:
                    genresListFragment = GenresListFragment.newInstance(position, getActivity());
                    fragment=genresListFragment;
                    break;
                case 4:
                    composersListFragment = ComposersListFragment.newInstance(position, getActivity());
                    fragment=composersListFragment;
                    break;
            }
            return fragment;
        }

        /**
         * With saveState returning null and this doing nothing, pages are always rebuilt through
         * getItem instead of from saved fragment state.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // saved state is not restored
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as changed, which is what makes notifyDataSetChanged in setup
            // recreate all pages.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

        @Override
        public Parcelable saveState() {
            return null;// state is not saved

        }

        @Override
        public CharSequence getPageTitle(int pos) {
            // Positions outside 0 to 4 get an empty title.
            String Title = "";
            switch (pos) {
                case 0:
                    Title = "PLAYLISTS";
                    break;
                case 1:
                    Title = "TRACKS";
                    break;
                case 2:
                    Title = "ALBUMS";
                    break;
                case 3:
                    Title = "GENRES";
                    break;
                case 4:
                    Title = "COMPOSERS";
                    break;
            }

            return Title;
        }
    }
}

/*
 * Home tab container on NewBaseTabFragment: it supplies two pages, a guide page at index 0 and a
 * latest-news page at index 1, sets the tab images, and switches the sliding menu mode as pages
 * change. It also passes the latest page's carousel pager to tabViewPager through setPicturePager
 * and ties carousel page changes to the menu mode. Several callbacks are left empty, so task
 * progress, reloads, notices and clicks do nothing here.
 */
package com.rallara.game.raiders.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.rallara.game.base.NewBaseTabFragment;
import com.rallara.game.callback.ViewCallBack;
import com.rallara.game.raiders.lastednews.LatestFragment;
import com.rallara.game.raiders.raidercontent.HomeGuideFragment;
import com.rallara.game.utils.FragmentAction;
import com.draralin.lsq.R;
import com.cymevel.downplug.TaskStatus;

public class HomeTabFragment extends NewBaseTabFragment implements View.OnClickListener, ViewCallBack.NoticeCallback {

    private HomeGuideFragment homeGuideFragment;

    private LatestFragment latestFragment;

    /** tab tittle */
    protected void initTabTitles() {
        tabBar.setTabViewImage(getResources().getIntArray(R.array.menu_tab));
        // Keeps up to four pages on each side of the current one alive, so with two pages both
        // stay created.
        tabViewPager.setOffscreenPageLimit(4);
    }

    protected void initUI() {
        super.initUI();
    }

    protected void initData() {
        super.initData();
    }

    /** 添加内容fragment */
    protected void initFragments() {
        // Cleared first so a repeated call does not add the pages twice; the add order fixes their
        // indexes.
        fragments.clear();
        fragments.add(homeGuideFragment = new HomeGuideFragment());
        fragments.add(latestFragment = new LatestFragment());
    }

    @Override
    public void process(TaskStatus taskStatus) {

    }

    @Override
    public void reloadData() {

    }

    protected void loadData() {

    }

    public int getCurrentPos() {
        return tabViewPager.getCurrentItem();
    }

    public void setToPage(int pos) {
        tabViewPager.setCurrentItem(pos);
    }

    @Override
    protected void setPicturePager() {
        // Skipped until initFragments has created the latest page.
        if (latestFragment != null) {
            picturePager = latestFragment.picturePager;
            tabViewPager.setPicturePager(picturePager);
            picturePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // The carousel's points follow the page; then any carousel page change turns
                    // the sliding menu off.
                    latestFragment.onPageSelected(position);
                    fragmentChangedListener.onFragmentChanged(FragmentAction.SLIDING_MODE_NONE, null);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        }

    }

    protected void setFlingState(ViewPager v) {

    }

    @Override
    public void onNoticeUpdate() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPageSelected(int index) {
        super.onPageSelected(index);

        // Index 0 opens the left sliding menu; index 1 turns the menu off and asks the latest page
        // to request its data each time it is selected.
        switch (index) {
            case 0:
                // 开启一级菜单
                fragmentChangedListener.onFragmentChanged(FragmentAction.SLIDING_MODE_LEFT, null);
                break;
            case 1:
                fragmentChangedListener.onFragmentChanged(FragmentAction.SLIDING_MODE_NONE, null);
                latestFragment.requestData();
                break;
            default:
                break;
        }
    }



}

/*
 * Supplies three fragments to a ViewPager, creating each one on first request and caching it by
 * position, so later getItem calls return the same instance. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
 */
package com.bellefen.mecool.adapter;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bellefen.mecool.ui.fragment.DynamicFragment;
import com.bellefen.mecool.ui.fragment.DynamicFragment2;
import com.bellefen.mecool.ui.fragment.NewDiscoverFragment;

public class ListPagerAdapter extends FragmentPagerAdapter {

    private SparseArrayCompat<Fragment> mFragments = new SparseArrayCompat<>();



    public ListPagerAdapter(FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = this.mFragments.get(position);
        if (fragment == null) {
            switch (position) {

                // Position 0, and any position other than 1 or 2, gets DynamicFragment2.
                default:
                    fragment = new DynamicFragment2();
                    break;
                case 1:
                    fragment = new DynamicFragment();
                    break;
                case 2:
                    fragment = new NewDiscoverFragment();
                    break;


            }
            this.mFragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the positions handled in getItem.
        return 3;
    }

}

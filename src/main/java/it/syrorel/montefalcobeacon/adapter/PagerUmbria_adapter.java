/*
 * Feeds a ViewPager with two SlideUmbria_fragment pages. FragmentStatePagerAdapter builds them on
 * demand and may destroy and save pages that are off screen.
 */
package it.syrorel.montefalcobeacon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import it.syrorel.montefalcobeacon.fragment.SlideUmbria_fragment;

public class PagerUmbria_adapter extends FragmentStatePagerAdapter {
    private static final int NUM_PAGES = 2;
 
 
    public PagerUmbria_adapter(FragmentManager fm) {
        super(fm);
    }
 
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Position 0 maps to page 1 and position 1 to page 2; any other position yields null, but
        // getCount of 2 keeps those from being requested.
        switch (position) {
        case 0:
            fragment = SlideUmbria_fragment.newInstance(1);
            break;
        case 1:
            fragment = SlideUmbria_fragment.newInstance(2);
            break;
        default:
            break;
        }
        return fragment;
    }
 
    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}

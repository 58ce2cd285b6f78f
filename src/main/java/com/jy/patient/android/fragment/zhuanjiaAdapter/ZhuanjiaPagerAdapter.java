/*
 * Pager adapter that supplies no pages: getCount returns 0 and getItem returns null, so a pager
 * using it shows nothing.
 */
package com.jy.patient.android.fragment.zhuanjiaAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ZhuanjiaPagerAdapter extends FragmentPagerAdapter {

    public ZhuanjiaPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}

package com.jy.patient.android.fragment;

import androidx.fragment.app.Fragment;

/**
 * The "mine" tab. For now only the hook that HomeFragment registers with: data() shows the home
 * page's floating bind button again.
 */
public class WoDeFragment extends Fragment {

    public interface PassData {
        void data();
    }

    private static PassData passData;

    public static void setDataLis(PassData passData) {
        WoDeFragment.passData = passData;
    }
}

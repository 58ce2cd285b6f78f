/*
 * Keeps three tab fragments alive in one container under the tags "tab0" to "tab2" and switches
 * between them by showing one and hiding the rest. After the activity is recreated the fragments
 * the FragmentManager restored are found by tag and reused, so none is added twice. The search
 * field is visible only on the second tab and passes its text to that tab's ZhuanJiaListFrag.
 */
package com.jy.patient.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jy.patient.android.R;
import com.jy.patient.android.fragment.HomeFragment;
import com.jy.patient.android.fragment.WoDeFragment;
import com.jy.patient.android.fragment.zhuanjiaListFragment.ZhuanJiaListFrag;

/**
 * The launcher: a tab host with home, live and mine. The tab fragments inflate against the
 * container {@code R.id.viewpager} and are shown and hidden as the tabs change. The live tab
 * gets the search field; its search action searches the lives by title.
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private final Fragment[] fragments = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the manager has restored the fragments, so they are looked up by tag
        // before any new one is made.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        fragments[0] = fragments[0] != null ? fragments[0] : new HomeFragment();
        fragments[1] = fragments[1] != null ? fragments[1] : ZhuanJiaListFrag.newInstance("10");
        fragments[2] = fragments[2] != null ? fragments[2] : new WoDeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Only fragments not yet added are added, each hidden, so the first show comes from
            // the tab listener.
            if (fragments[i] != null && !fragments[i].isAdded()) {
                transaction.add(R.id.viewpager, fragments[i], "tab" + i).hide(fragments[i]);
            }
        }
        // commitNow attaches them before tabs.check below fires the first show.
        transaction.commitNow();
        EditText search = findViewById(R.id.live_search);
        search.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            ((ZhuanJiaListFrag) fragments[1]).searchDuoBaoGoods(search.getText().toString().trim());
            return true;
        });
        RadioGroup tabs = findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(this);
        // Checked after the listener is set, so onCheckedChanged runs and shows the home tab.
        tabs.check(R.id.tab_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index is the button's position in main_tabs, so the buttons must follow the
        // fragments' order; the second child gives 1, which shows the live tab and the search
        // field.
        int index = group.indexOfChild(group.findViewById(checkedId));
        findViewById(R.id.live_search).setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                continue;
            }
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }
}

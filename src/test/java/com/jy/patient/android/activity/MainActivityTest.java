/*
 * Builds MainActivity once and checks its start-up state. The application returned by
 * MyApplication must be the Robolectric application itself. The three-tab bar must be visible with
 * the home tab checked, and the view pager must be shown.
 */
package com.jy.patient.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioGroup;

import androidx.test.core.app.ApplicationProvider;

import com.jy.patient.android.R;
import com.jy.patient.android.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static {
        TestSupport.backend();
    }

    @Test
    public void startsTheApplicationAndShowsTheTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // assertSame requires the very instance the test framework created, not just an equal
        // object.
        assertSame(ApplicationProvider.getApplicationContext(), MyApplication.getApp());
        RadioGroup tabs = activity.findViewById(R.id.main_tabs);
        assertEquals(3, tabs.getChildCount());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(R.id.tab_home, tabs.getCheckedRadioButtonId());
        assertTrue(activity.findViewById(R.id.viewpager).isShown());
    }
}

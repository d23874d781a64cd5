package com.tordetor;

import android.support.v4.app.Fragment;

import org.junit.Test;

public class CityJobsTest extends AppTest {

    @Test
    public void explore() throws Exception {
        MainActivity main = launch(newGuest());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f + " hidden=" + f.isHidden() + " visibleHint=" + f.getUserVisibleHint());
        }
    }
}

/*
 * Lets visible fragments consume a back press: each visible HandleBackInterface fragment is asked
 * in fragment-manager order until one returns true; false means none handled it, so the caller
 * does its own back.
 */
package com.red.betterfly.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class HandleBackUtil {
    public interface HandleBackInterface {
        boolean onBackPressed();
    }

    public static boolean handleBackPress(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HandleBackInterface && fragment.isVisible()
                    && ((HandleBackInterface) fragment).onBackPressed()) return true;
        }
        return false;
    }
}

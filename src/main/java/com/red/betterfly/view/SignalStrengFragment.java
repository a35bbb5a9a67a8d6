/*
 * Fragment with no view, as onCreateView is not overridden; newInstance returns a new one.
 */
package com.red.betterfly.view;

import android.support.v4.app.Fragment;

public class SignalStrengFragment extends Fragment {

    public static SignalStrengFragment newInstance() {
        return new SignalStrengFragment();
    }
}

/*
 * Fragment with no view or behaviour beyond Fragment's own.
 */
package com.superfile.filemnger.ui.appmanager;

import android.support.v4.app.Fragment;

public class AppManagerFragment extends Fragment {
}

/*
 * Tab whose whole view is one button; a click casts the host to MainActivity and asks it to show
 * the search fragment, so hosting this fragment in any other activity ends in a ClassCastException
 * on the first click.
 */
package com.miviza.ysplay.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class SetFragment extends Fragment {

    public static SetFragment newInstance() {
        return new SetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button search = new Button(getContext());
        search.setText("VIP影视搜索");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showSearchFragment();
            }
        });
        return search;
    }
}

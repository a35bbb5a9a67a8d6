/*
 * Search form: a text field and a button in one row, LinearLayout's default horizontal
 * orientation. A click trims the text; blank input only shows a toast, otherwise the word is
 * percent-encoded, appended to the search_url resource, and the host, cast to MainActivity, is
 * asked to show that url with type 11.
 */
package com.red.betterfly.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.miviza.ysplay.R;
import com.miviza.ysplay.home.MainActivity;

public class SearchIndexFragment extends Fragment {

    public static SearchIndexFragment getNewInstance() {
        return new SearchIndexFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout body = new LinearLayout(getContext());
        final EditText keyword = new EditText(getContext());
        keyword.setHint("输入影片名");
        Button search = new Button(getContext());
        search.setText("搜索");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.encode turns "star wars" into "star%20wars", so a space or reserved
                // character can't break the query.
                String word = keyword.getText().toString().trim();
                if (TextUtils.isEmpty(word)) {
                    Toast.makeText(getContext(), "请输入影片名", Toast.LENGTH_SHORT).show();
                    return;
                }
                ((MainActivity) getActivity()).showVipSearchFragment(11, getString(R.string.search_url) + Uri.encode(word));
            }
        });
        // Width 0 with weight 1 gives the field all the width the button leaves.
        body.addView(keyword, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        body.addView(search);
        return body;
    }
}

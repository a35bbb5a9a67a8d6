/*
 * Local video tab: scans external storage for video files, lists their names and plays a tapped
 * one in a VideoView layered over the list. On view creation it registers itself with
 * PermissionVerifyListenerUtils and either scans at once when both storage permissions are held or
 * requests them with code 1; that result reaches the host activity, and this fragment hears of it
 * through onSuccess or onFail on the singleton.
 */
package com.red.betterfly.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.red.betterfly.util.PermissionVerifyListenerUtils;

import java.io.File;
import java.util.ArrayList;

public class VideoListFragment extends Fragment implements PermissionVerifyListenerUtils.OnPermissionVerifyListener {
    /**
     * Files in scan order; list row i shows videos.get(i), which is how a click position picks its
     * file.
     */
    private final ArrayList<File> videos = new ArrayList<>();
    private ListView list;
    private TextView empty;
    private VideoView video;

    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // FrameLayout stacks children in order: list (index 0), empty text (1) and the video (2)
        // on top, hidden until a row is tapped.
        FrameLayout body = new FrameLayout(getContext());
        body.addView(list = new ListView(getContext()));
        body.addView(empty = new TextView(getContext()));
        body.addView(video = new VideoView(getContext()));
        list.setEmptyView(empty);
        video.setVisibility(View.GONE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                video.setVideoPath(videos.get(position).getPath());
                video.setVisibility(View.VISIBLE);
                video.start();
            }
        });
        PermissionVerifyListenerUtils.getInstance(getContext()).setListener(this);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(getContext(), storage[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), storage[1]) == PackageManager.PERMISSION_GRANTED)
            onSuccess();
        else ActivityCompat.requestPermissions(getActivity(), storage, 1);
        return body;
    }

    @Override
    public void onSuccess() {
        // Cleared first so a repeated grant rescans without duplicate rows; the empty text is set
        // only here, so it appears after a scan finds nothing, not before permission.
        videos.clear();
        scan(Environment.getExternalStorageDirectory());
        ArrayList<String> names = new ArrayList<>();
        for (File file : videos) names.add(file.getName());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        empty.setText("没有找到视频文件");
    }

    @Override
    public void onFail() {
        empty.setText("权限被拒绝，无法扫描本地视频文件");
    }

    /**
     * Depth-first walk; listFiles gives null for unreadable folders, which are skipped. A
     * lower-cased name matches when at least one character comes before a dot and a listed
     * extension: "trip.MP4" matches, ".mp4" and "notes.txt" do not.
     */
    private void scan(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) scan(files[i]);
            else if (files[i].getName().toLowerCase().matches(".+\\.(mp4|3gp|mkv|avi|flv|mov|wmv|rmvb|m4v|ts)")) videos.add(files[i]);
        }
    }

    /**
     * Mode 0 stops playback and hides the player; before the view exists video is null and the
     * call does nothing.
     */
    public void setMode(int mode) {
        if (mode == 0 && video != null) {
            video.stopPlayback();
            video.setVisibility(View.GONE);
        }
    }
}

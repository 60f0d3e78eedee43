package com.example.mediaplayer.app.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mediaplayer.app.R;
import com.example.mediaplayer.app.activity.Main2Activity;
import com.example.mediaplayer.app.activity.SubVideoListActivity;
import com.example.mediaplayer.app.model.FolderListPojo;
import com.example.mediaplayer.app.model.MediaPlayer;
import com.example.mediaplayer.app.utility.Common;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Tab 0: one row per folder that holds videos, with its name and video count. A tap opens the
 * folder's videos in SubVideoListActivity, or, while Main2Activity.isSelect is set (menu "select"
 * of the shared option popup on this tab), toggles the folder's selection.
 */
public class AllVideosFolFragment extends Fragment {
    /**
     * Selection flags live in these rows; loadFolders builds new unselected rows, which drops any
     * selection.
     */
    private List<FolderListPojo> folders = new ArrayList<>();
    private FolderAdapter adapter = new FolderAdapter();

    public static AllVideosFolFragment newInstance() {
        return new AllVideosFolFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_videos_fol, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewFolder);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        loadFolders();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Videos may have been deleted or renamed in a folder screen; selection stays as it is.
        if (!Main2Activity.isSelect) {
            loadFolders();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The feed tab hides the tabs and the top bar; this page shows them again.
        if (isVisibleToUser) {
            new Common().visibleWthoutAnimation();
            // Videos may have been deleted or renamed on the other tabs meanwhile.
            if (getView() != null && !Main2Activity.isSelect) {
                loadFolders();
            }
        }
    }

    /**
     * Groups the media store's videos by their parent path, in the order uniqueFolderGet found
     * the paths.
     */
    private void loadFolders() {
        Common common = new Common(getContext());
        List<MediaPlayer> videos = new ArrayList<>();
        try {
            // On ParseException videos stays the empty list, so no folders are listed.
            videos = common.printNamesToLogCat();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<String> paths = common.uniqueFolderGet(videos).getVideoUrlList();
        folders.clear();
        for (int i = 0; i < paths.size(); i++) {
            List<MediaPlayer> list = new ArrayList<>();
            for (MediaPlayer mediaPlayer : videos) {
                // Parent path with its trailing slash, matching uniqueFolderGet:
                // "/sd/Movies/a.mp4" gives "/sd/Movies/". The match is exact, so videos in
                // subfolders do not count for the parent.
                if (paths.get(i).equals(mediaPlayer.getUri().substring(0, mediaPlayer.getUri().lastIndexOf('/') + 1))) {
                    list.add(mediaPlayer);
                }
            }
            File dir = new File(paths.get(i));
            // File drops the trailing slash, so "/sd/Movies/" gives the name "Movies" and the
            // location "/sd/Movies".
            FolderListPojo folder = new FolderListPojo(dir.getName(), false, i, list.size(), list);
            folder.setFolderlocation(dir.getPath());
            folders.add(folder);
        }
        adapter.notifyDataSetChanged();
    }

    private List<MediaPlayer> selectedVideos() {
        List<MediaPlayer> list = new ArrayList<>();
        for (FolderListPojo folder : folders) {
            if (folder.isSelected()) {
                // Each video matches only one parent path, so none is added twice.
                list.addAll(folder.getMediaPlayerList());
            }
        }
        return list;
    }

    /**
     * Shows the selected and total folder counts in the selection toolbar; info and delete are
     * enabled only while a folder is selected.
     */
    private void showCounts() {
        int count = selectedCount();
        Main2Activity.getInstance().sendComponents((imgclose, txtSelectCount, txtTotal, bottomNavigationView,
                                                    tabLayout, toolbar, relativeLayout) -> {
            txtSelectCount.setText(String.valueOf(count));
            txtTotal.setText(String.valueOf(folders.size()));
            Menu menu = bottomNavigationView.getMenu();
            menu.findItem(R.id.deletefile).setEnabled(count > 0);
            menu.findItem(R.id.infoicon).setEnabled(count > 0);
        });
    }

    /**
     * itemId is a bottom navigation menu id: righticon selects every folder or, when all are
     * selected, none; infoicon shows count and size of the selected folders' videos; deletefile
     * asks, then deletes those videos.
     */
    public void bottomNavigationItemClick(int itemId) {
        switch (itemId) {
            case R.id.righticon:
                // An empty list counts as all selected (0 == 0), so the loop below marks nothing.
                boolean all = selectedCount() == folders.size();
                for (FolderListPojo folder : folders) {
                    folder.setSelected(!all);
                }
                adapter.notifyDataSetChanged();
                showCounts();
                break;
            case R.id.infoicon:
                // With no folder selected this gets an empty list; showCounts keeps the item
                // disabled then.
                new Common(getContext()).showInfoDialog(selectedVideos()).show();
                break;
            case R.id.deletefile:
                deleteFileDialog(selectedVideos());
                break;
        }
    }

    private int selectedCount() {
        int count = 0;
        for (FolderListPojo folder : folders) {
            count += folder.isSelected() ? 1 : 0;
        }
        return count;
    }

    private void deleteFileDialog(List<MediaPlayer> videos) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.deletedialog, null);
        StringBuilder names = new StringBuilder();
        for (MediaPlayer mediaPlayer : videos) {
            names.append(mediaPlayer.getVideoname()).append("\n");
        }
        ((TextView) view.findViewById(R.id.txtlistoffile)).setText(names.toString());
        new AlertDialog.Builder(getContext())
                .setView(view)
                .setNegativeButton("cancel", (dialog, which) -> dialog.cancel())
                .setPositiveButton("Delete", (dialog, which) -> {
                    for (MediaPlayer mediaPlayer : videos) {
                        new File(mediaPlayer.getUri()).delete();
                    }
                    // Rebuilding the rows also clears the selection; showCounts then shows 0 and
                    // the new total.
                    loadFolders();
                    showCounts();
                })
                .show();
    }

    /**
     * Number 0 (this tab) leaves select mode as TestAd.imageButonClick(1) does for tab 1: clears
     * the selection, hides the selection toolbar and bottom bar and shows the tabs and top bar.
     */
    public void imageButonClick(int number) {
        // Other numbers belong to the other tabs' handlers.
        if (number != 0) {
            return;
        }
        for (FolderListPojo folder : folders) {
            folder.setSelected(false);
        }
        // Cleared before the bars switch, so taps open folders again.
        Main2Activity.isSelect = false;
        Main2Activity.getInstance().sendComponents((imgclose, txtSelectCount, txtTotal, bottomNavigationView,
                                                    tabLayout, toolbar, relativeLayout) -> {
            toolbar.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            bottomNavigationView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
        });
        // Shows 0 selected and disables info and delete for the next select mode.
        showCounts();
        adapter.notifyDataSetChanged();
    }

    private class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

        class FolderHolder extends RecyclerView.ViewHolder {
            TextView txtFolderName, txtFolderCount;

            FolderHolder(@NonNull View itemView) {
                super(itemView);
                txtFolderName = itemView.findViewById(R.id.txtfoldername);
                txtFolderCount = itemView.findViewById(R.id.txtfoldercount);
            }
        }

        @NonNull
        @Override
        public FolderHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            return new FolderHolder(LayoutInflater.from(getContext()).inflate(R.layout.folder_row, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
            FolderListPojo folder = folders.get(position);
            holder.txtFolderName.setText(folder.getFolderName());
            holder.txtFolderCount.setText(folder.getTotalFiles() + " Videos");
            // Row views are reused, so the background is set on every bind, both ways.
            holder.itemView.setBackgroundColor(folder.isSelected() ? Color.GRAY : getResources().getColor(R.color.white));
            holder.itemView.setOnClickListener(view -> {
                // The position at tap time, not the one captured at bind, which can be stale after
                // inserts or removals.
                FolderListPojo tapped = folders.get(holder.getAdapterPosition());
                if (Main2Activity.isSelect) {
                    tapped.setSelected(!tapped.isSelected());
                    notifyItemChanged(holder.getAdapterPosition());
                    showCounts();
                } else {
                    Intent intent = new Intent(getContext(), SubVideoListActivity.class);
                    // These extra keys and value types must match what SubVideoListActivity reads;
                    // foldername has no trailing slash.
                    intent.putExtra("mediaList", (Serializable) tapped.getMediaPlayerList());
                    intent.putExtra("foldername", tapped.getFolderlocation());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }
}

/*
 * Shows a sectioned list of downloadable tracks, where each ItemModel is either a title row or a
 * MusicModel row. getItemViewType and onCreateViewHolder pick the row kind from the item's type.
 * Download state is not kept in the adapter. On every bind, each track row reads the DownloadInfo
 * keyed by its URL from DownloadService's shared map. Taps on the state icon send DownloadService
 * an intent with URL, directory and requested status. Callers refresh a single row by passing a
 * DownloadInfo to notifyItemChanged, which finds the track with the same URL.
 */
package com.drarator.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarator.R;
import com.drarator.model.DownloadInfo;
import com.drarator.model.ItemModel;
import com.drarator.model.MusicModel;
import com.drarator.service.DownloadService;
import com.drarator.utils.AppConstants;

import java.util.ArrayList;

public class MusicDownAdapter extends RecyclerView.Adapter<MusicDownAdapter.MusicDownViewHolder> {
    /**
     * Title and track rows in display order. It is created in the constructor and addAll only
     * appends to it.
     */
    private ArrayList<ItemModel> itemModels;

    public MusicDownAdapter() {
        itemModels = new ArrayList<>();
    }

    public void addAll(ArrayList<ItemModel> itemModels) {
        // A null or empty list is ignored without a refresh; otherwise the items are appended and
        // the whole list rebinds.
        if (itemModels != null && itemModels.size() > 0) {
            this.itemModels.addAll(itemModels);
            notifyDataSetChanged();
        }
    }

    /**
     * Scans only track rows for one whose URL equals the download's, and rebinds that position. A
     * URL with no matching row changes nothing. Concurrent calls to this method run one at a time.
     */
    public synchronized void notifyItemChanged(DownloadInfo downloadInfo) {
        if (itemModels != null) {
            int size = itemModels.size();
            for (int i = 0; i < size; i++) {
                if (itemModels.get(i).type == ItemModel.ITEM_TYPE_MUSIC_INFO) {
                    // break stops at the first match, so a later row with the same URL is not
                    // refreshed.
                    if (((MusicModel) itemModels.get(i).data).getUrl().equals(downloadInfo.getUrl())) {
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public MusicDownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MusicDownViewHolder holder = null;

        // Any type other than the two item constants leaves holder null, so each ItemModel type
        // must be one of them.
        switch (viewType) {
            case ItemModel.ITEM_TYPE_MUSIC_TITLE:
                holder = new MusicTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_music_title, null));
                break;

            case ItemModel.ITEM_TYPE_MUSIC_INFO:
                holder = new MusicInfogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_music_info, null));
                break;

            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(MusicDownViewHolder holder, int position) {
        // Neither holder uses the position it is given.
        holder.setModel(itemModels.get(position).data, position);
    }

    @Override
    public int getItemViewType(int position) {
        return itemModels.get(position).type;
    }

    @Override
    public int getItemCount() {
        return itemModels.size();
    }


    /**
     * 音乐标题
     */
    public static class MusicTitleViewHolder extends MusicDownViewHolder {
        TextView tvTitle;

        public MusicTitleViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void setModel(Object data, int position) {
            // Title rows show the toString of their data object.
            tvTitle.setText(data.toString());
        }
    }

    /**
     * 音乐信息
     */
    public static class MusicInfogViewHolder extends MusicDownViewHolder {
        TextView tvName;
        TextView tvProgress;
        ProgressBar progressBar;
        ImageView imgState;

        /**
         * The model from the last bind. The icon click reads it, so a tap acts on whichever track
         * this recycled holder currently shows.
         */
        MusicModel musicModel;

        public MusicInfogViewHolder(View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            imgState = (ImageView) itemView.findViewById(R.id.img_state);
            imgState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicModel != null) {

                        // For a URL already in the map, WAIT or DOWNING asks the service to pause,
                        // and PAUSE asks for WAIT again; other states such as FINISH send nothing.
                        // An unknown URL gets a fresh WAIT request whose directory comes from the
                        // model's parent id.
                        if (DownloadService.getDownloaderHashMap().containsKey(musicModel.getUrl())) {
                            DownloadInfo downloadInfo = DownloadService.getDownloaderHashMap().get(musicModel
                                    .getUrl());
                            switch (downloadInfo.getStatus()) {
                                case WAIT:
                                case DOWNING:
                                    //暂停
                                    Intent intent1 = new Intent(v.getContext(), DownloadService.class);
                                    // Reuses the directory recorded in the existing DownloadInfo
                                    // rather than deriving it again from the parent id.
                                    intent1.putExtra("DOWNLOAD_URL", downloadInfo.getUrl());
                                    intent1.putExtra("DOWNLOAD_DIR", downloadInfo.getFileDir());
                                    intent1.putExtra("DOWNLOAD_STATE", DownloadService.Status.PAUSE);
                                    v.getContext().startService(intent1);
                                    break;
                                case PAUSE:
                                    //等待
                                    Intent intent2 = new Intent(v.getContext(), DownloadService.class);
                                    intent2.putExtra("DOWNLOAD_URL", downloadInfo.getUrl());
                                    intent2.putExtra("DOWNLOAD_DIR", downloadInfo.getFileDir());
                                    intent2.putExtra("DOWNLOAD_STATE", DownloadService.Status.WAIT);
                                    v.getContext().startService(intent2);

                                    break;
                                default:
                                    break;
                            }
                        } else {
                            //开始下载
                            Intent intent = new Intent(v.getContext(), DownloadService.class);
                            intent.putExtra("DOWNLOAD_URL", musicModel.getUrl());
                            // For a parent id that getFileDir does not map, this extra is null.
                            intent.putExtra("DOWNLOAD_DIR", getFileDir(musicModel.getParentId()));
                            intent.putExtra("DOWNLOAD_STATE", DownloadService.Status.WAIT);
                            v.getContext().startService(intent);
                        }
                    }
                }
            });

        }

        @Override
        public void setModel(Object data, int position) {
            // Casts without a check; only ITEM_TYPE_MUSIC_INFO rows reach this holder, and their
            // data must be a MusicModel.
            musicModel = (MusicModel) data;

            tvName.setText(musicModel.getName());

            String url = musicModel.getUrl();
            // Progress text and bar come from the shared map, so progress 42 shows "42%" with the
            // bar at 42. The else branch resets icon, text and bar, which clears what a recycled
            // holder last showed.
            if (DownloadService.getDownloaderHashMap().containsKey(url)) {
                DownloadInfo downloadInfo = DownloadService.getDownloaderHashMap().get(musicModel
                        .getUrl());
                tvProgress.setText(downloadInfo.getProgress() + "%");
                progressBar.setProgress(downloadInfo.getProgress());
                // Waiting, downloading and paused rows each get their own icon and keep the bar
                // visible. FINISH hides both the icon and the bar, which leaves nothing to tap.
                // Any other status shows the download icon without a bar.
                switch (downloadInfo.getStatus()) {
                    case WAIT:
                        imgState.setVisibility(View.VISIBLE);
                        imgState.setImageResource(R.drawable.ico_dengdai);
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case DOWNING:
                        imgState.setVisibility(View.VISIBLE);
                        imgState.setImageResource(R.drawable.ico_zanting);
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case PAUSE:
                        imgState.setVisibility(View.VISIBLE);
                        imgState.setImageResource(R.drawable.ico_xiazai);
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case FINISH:
                        imgState.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        break;
                    default:
                        imgState.setVisibility(View.VISIBLE);
                        imgState.setImageResource(R.drawable.ico_xiazai);
                        progressBar.setVisibility(View.GONE);
                        break;
                }
            } else {

                imgState.setVisibility(View.VISIBLE);
                imgState.setImageResource(R.drawable.ico_xiazai);
                progressBar.setVisibility(View.GONE);

                tvProgress.setText("");
                progressBar.setProgress(0);
            }
        }

        /**
         * Maps parent ids 100, 200 and so on up to 800 onto eight AppConstants directories. Any
         * other id returns null.
         */
        private String getFileDir(int parentId) {
            String result = null;
            switch (parentId) {
                case 100:
                    result = AppConstants.DIR_MUSIC_TING_SHU;
                    break;
                case 200:
                    result = AppConstants.DIR_MUSIC_JING_DIAN;
                    break;
                case 300:
                    result = AppConstants.DIR_MUSIC_JING_JU;
                    break;
                case 400:
                    result = AppConstants.DIR_MUSIC_YU_JU;
                    break;
                case 500:
                    result = AppConstants.DIR_MUSIC_HBBZ;
                    break;
                case 600:
                    result = AppConstants.DIR_MUSIC_HMX;
                    break;
                case 700:
                    result = AppConstants.DIR_MUSIC_YUE_JU;
                    break;
                case 800:
                    result = AppConstants.DIR_MUSIC_KUN_JU;
                    break;
            }

            return result;
        }
    }


    /**
     * Common base, so the adapter can bind both row kinds through setModel with the item's raw
     * data object.
     */
    public static abstract class MusicDownViewHolder extends RecyclerView.ViewHolder {
        public MusicDownViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setModel(Object data, int position);
    }
}

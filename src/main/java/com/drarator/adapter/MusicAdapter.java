/*
 * Lists tracks as rows with a name and a play button, and starts or stops the player service when
 * a row is tapped. Each entry is a two-element String array: a URL-encoded name, and a value sent
 * as the MUSIC_PATH extra. The playing row's index lives in the static lastPlayPosition, which all
 * adapter instances share. Each tap writes it to ConfigCache under LAST_PLAY_POSITION. The
 * constructor sets it to -2, and the first onCreateViewHolder then loads the saved value,
 * defaulting to -1.
 */
package com.drarator.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarator.R;
import com.drarator.utils.ConfigCache;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {
    private ArrayList<String[]> dataList;

    /**
     * -2 means not yet read from config, -1 means nothing playing, and 0 or more is the adapter
     * position of the playing row. Because it is static, constructing any new adapter resets it
     * for all instances.
     */
    private static int lastPlayPosition;

    public MusicAdapter(ArrayList<String[]> dataList) {
        this.dataList = dataList;
        lastPlayPosition = -2;
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // Loaded here rather than in the constructor because reading the config needs a Context,
        // which the constructor lacks.
        if (lastPlayPosition == -2) {
            lastPlayPosition = ConfigCache.readConfig(parent.getContext(), "LAST_PLAY_POSITION", -1);
        }

        return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_music, null));
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        holder.setModel(dataList.get(position), position);

    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    public class MusicViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPlayer;
        TextView tvName;
        String[] data;
        int position;


        public MusicViewHolder(final View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping another row starts that track and rebinds the row that was playing;
                    // tapping the playing row stops the service. A malformed row starts nothing.
                    // position is the row last bound to this holder.
                    if (lastPlayPosition != position) {
                        if (data == null) {
                            return;
                        }
                        // The service is addressed by action and limited to this app's package.
                        // The stop branch builds the same intent without the extra.
                        Intent intentPlayer = new Intent("com.drarator.service.PlayerService");
                        intentPlayer.setPackage(v.getContext().getPackageName());
                        intentPlayer.putExtra("MUSIC_PATH", data[1]);
                        v.getContext().startService(intentPlayer);

                        // Only the tapped row's icon is set directly. The row that was playing is
                        // redrawn through notifyItemChanged, so setModel gives it the play icon.
                        // Example: tapping row 3 while row 1 plays starts row 3, rebinds row 1 and
                        // stores 3.
                        imgPlayer.setImageResource(R.drawable.icon_pause_selector);
                        if (lastPlayPosition >= 0) {
                            notifyItemChanged(lastPlayPosition);
                        }
                        lastPlayPosition = position;
                    } else {
                        Intent intentPlayer = new Intent("com.drarator.service.PlayerService");
                        intentPlayer.setPackage(v.getContext().getPackageName());
                        v.getContext().stopService(intentPlayer);

                        imgPlayer.setImageResource(R.drawable.icon_play_selector);
                        lastPlayPosition = -1;
                    }

                    // Persisted after either branch, so a stop stores -1.
                    ConfigCache.writeConfig(v.getContext(), "LAST_PLAY_POSITION", lastPlayPosition);

                }
            });

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            imgPlayer = (ImageView) itemView.findViewById(R.id.img_player);

        }

        /**
         * The icon depends only on whether this position equals lastPlayPosition, so any rebound
         * row shows the current state.
         */
        public void setModel(String[] data, int position) {
            this.position = position;

            if (position == lastPlayPosition) {
                imgPlayer.setImageResource(R.drawable.icon_pause_selector);
            } else {
                imgPlayer.setImageResource(R.drawable.icon_play_selector);
            }

            // Entries need exactly two elements; otherwise the row shows no name and holds no data.
            if (data == null || data.length != 2) {
                this.data = null;
                tvName.setText("");
                return;
            }
            this.data = data;
            try {

                // Names are URL-decoded as UTF-8, so "a%20b" shows as "a b". The raw text is the
                // fallback.
                tvName.setText(URLDecoder.decode(data[0], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                tvName.setText(data[0]);
            }
        }

    }
}

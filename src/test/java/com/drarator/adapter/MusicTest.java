/*
 * Covers the music list adapters, the player and download services, and the alarm receiver;
 * services are built and started by hand from the intents the code records. The test object
 * subscribes to EventBus in setUp, collecting each download status and the data of any data event,
 * such as the server's music list. A plain activity hosts the RecyclerViews, which are measured
 * tall enough for every row to be laid out. The media player is shadowed, so playback is checked
 * through player states and the icons on the rows.
 */
package com.drarator.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarator.Backend;
import com.drarator.R;
import com.drarator.event.DataEvent;
import com.drarator.event.DownloadEvent;
import com.drarator.model.DownloadInfo;
import com.drarator.model.ItemModel;
import com.drarator.net.MusicEngine;
import com.drarator.receiver.AlarmReceiver;
import com.drarator.service.DownloadService;
import com.drarator.service.DownloadService.Status;
import com.drarator.service.PlayerService;
import com.drarator.utils.AppConstants;
import com.drarator.utils.ConfigCache;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The music lists, the download and player services, and the alarm ring. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * EventBus delivers an event on the thread that posts it, which for downloads may not be the
     * test thread, so the list is synchronized.
     */
    private final List<Status> statuses = Collections.synchronizedList(new ArrayList<>());
    private Object music;
    private Activity activity;

    public void onEvent(DownloadEvent event) {
        statuses.add(event.downloadInfo.getStatus());
    }

    public void onEvent(DataEvent event) {
        music = event.data;
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        EventBus.getDefault().register(this);
        // A bare activity serves only as the context and parent for the lists.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The list is laid out at once so its rows exist as children before the test reads them.
        return layout(list);
    }

    private static RecyclerView layout(RecyclerView list) {
        // A size of 480 by 4000 pixels is tall enough that every row is a child and each child
        // index equals its adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static int icon(View row, int id) {
        // Returns the resource id the icon's drawable was created from, so the play and pause
        // icons can be told apart.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static ServiceController<?> drive(Class<? extends android.app.Service> service, Intent intent) {
        // Robolectric records startService intents without running them; this creates the service
        // and runs onStartCommand with start id 1.
        return Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    @Test
    public void tappingATrackPlaysItAndTappingAgainStops() throws Exception {
        File track = File.createTempFile("track", ".mp3");
        // The shadow player needs media info for a path before it will prepare it; here that is a
        // 1000 ms track with no prepare delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ArrayList<String[]> data = new ArrayList<>();
        // Each row holds a name, shown URL-decoded, and a file path.
        data.add(new String[]{"a%20b", track.getPath()});
        View row = list(new MusicAdapter(data)).getChildAt(0);
        assertEquals("a b", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        // The started intent is resolved to find which service class it names.
        assertEquals(PlayerService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        assertEquals(track.getPath(), started.getStringExtra("MUSIC_PATH"));
        ServiceController<?> player = drive(PlayerService.class, started);
        // The service's private player field is read by reflection to check the player's state.
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player.get(), "mPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mediaPlayer).getState());
        assertEquals(R.drawable.icon_pause_selector, icon(row, R.id.img_player));
        // A new adapter on the same data also shows the pause icon, so the playing state outlives
        // the adapter that set it.
        assertEquals(R.drawable.icon_pause_selector, icon(list(new MusicAdapter(data)).getChildAt(0), R.id.img_player));

        // A second tap on the playing row stops the service. Destroying the service ends the
        // player, and the row goes back to the play icon.
        row.performClick();
        assertEquals(PlayerService.class.getName(), app.getPackageManager()
                .resolveService(shadowOf(app).getNextStoppedService(), 0).serviceInfo.name);
        player.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        assertEquals(R.drawable.icon_play_selector, icon(row, R.id.img_player));

        // A row with only a name has no path, so tapping it starts no service.
        data.add(new String[]{"c"});
        data.add(new String[]{"d", track.getPath()});
        RecyclerView list = list(new MusicAdapter(data));
        list.getChildAt(1).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        // Playing row 0 and then tapping row 2 moves the pause icon off row 0, which the new
        // layout pass rebinds with the play icon.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        layout(list);
        assertEquals(R.drawable.icon_play_selector, icon(list.findViewHolderForAdapterPosition(0).itemView, R.id.img_player));
    }

    @Test
    public void aTrackOfTheServersListDownloadsIntoItsCategory() throws Exception {
        // The music list arrives as a data event and is caught by the handler above.
        new MusicEngine("music").sendRequest();
        Backend.waitFor(() -> music != null);
        MusicDownAdapter adapter = new MusicDownAdapter();
        adapter.addAll((ArrayList<ItemModel>) music);
        RecyclerView list = list(adapter);
        // Rows mix category titles and tracks: rows 0 and 2 are titles, and row 3 is the track
        // served from the jingju folder.
        assertEquals("听书", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("京剧", ((TextView) list.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        View row = list.getChildAt(3);
        assertEquals("a b.mp3", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // The state icon starts the download service, which is then run by hand.
        row.findViewById(R.id.img_state).performClick();
        drive(DownloadService.class, shadowOf(app).getNextStartedService());
        // Searches the downloader map for the entry whose URL is this track's URL from the server
        // list.
        DownloadInfo info = DownloadService.getDownloaderHashMap().values().stream()
                .filter(i -> i.getUrl().endsWith("/a%20b.mp3") && i.getUrl().contains("203.0.113")).findFirst().get();
        Backend.waitFor(() -> info.getStatus() == Status.FINISH);
        // The first events are WAIT and then DOWNING, and the file lands in the jingju folder at
        // its full 300,000 bytes.
        assertEquals(Status.WAIT, statuses.get(0));
        assertEquals(Status.DOWNING, statuses.get(1));
        assertEquals(300_000, new File(AppConstants.DIR_MUSIC_JING_JU, "a b.mp3").length());
        // Once the adapter is told the item changed and the rows are rebound, a finished track
        // shows neither the state icon nor the progress bar.
        adapter.notifyItemChanged(info);
        layout(list);
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.img_state).getVisibility());
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.progressBar).getVisibility());
    }

    private Intent download(String name, Status state) {
        // Addresses the server directly on its loopback port and saves into the YU_JU folder; the
        // state extra tells the service what to do with this URL.
        return new Intent(app, DownloadService.class).putExtra("DOWNLOAD_STATE", state).putExtra("DOWNLOAD_DIR", AppConstants.DIR_MUSIC_YU_JU)
                .putExtra("DOWNLOAD_URL", "http://127.0.0.1:" + Backend.server.port() + "/music/jingju/" + name);
    }

    @Test
    public void aPausedDownloadResumesAndAFailedOneShowsIt() throws Exception {
        File file = new File(AppConstants.DIR_MUSIC_YU_JU, "a b.mp3");
        // Deleted first so a file left by an earlier run cannot satisfy the size check.
        file.delete();
        drive(DownloadService.class, download("a%20b.mp3", Status.WAIT));
        // A PAUSE request for the same URL, sent right after the start, pauses that download.
        drive(DownloadService.class, download("a%20b.mp3", Status.PAUSE));
        // Downloads are keyed by URL; an intent with a null state builds the same URL, which is
        // used to look this download up.
        DownloadInfo info = DownloadService.getDownloaderHashMap().get(download("a%20b.mp3", null).getStringExtra("DOWNLOAD_URL"));
        // The status is checked after 300 ms to show that the pause holds rather than the download
        // finishing.
        Thread.sleep(300);
        assertEquals(Status.PAUSE, info.getStatus());
        // A second WAIT resumes the same entry, which then finishes with the whole file.
        drive(DownloadService.class, download("a%20b.mp3", Status.WAIT));
        Backend.waitFor(() -> info.getStatus() == Status.FINISH);
        assertEquals(300_000, file.length());

        drive(DownloadService.class, download("missing.mp3", Status.WAIT));
        // A file the server lacks ends with ERROR as the latest posted status.
        Backend.waitFor(() -> statuses.get(statuses.size() - 1) == Status.ERROR);
    }

    @Test
    public void anAlarmPlaysItsRingForTenSeconds() throws Exception {
        File ring = File.createTempFile("ring", ".mp3");
        // The third dependent alarm plays the ring stored under this key.
        ConfigCache.writeConfig(app, "ALARM_RING_2", ring.getPath());
        app.sendBroadcast(new Intent(AlarmReceiver.ACTION_DEPENDENT_ALARM3).setPackage(app.getPackageName()));
        // Delivers the broadcast so the receiver runs and starts the player with the ring path.
        ShadowLooper.idleMainLooper();
        assertEquals(ring.getPath(), shadowOf(app).getNextStartedService().getStringExtra("MUSIC_PATH"));
        // Nine seconds in, the player is still running; at ten seconds the receiver stops it with
        // the same path.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStoppedService());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ring.getPath(), shadowOf(app).getNextStoppedService().getStringExtra("MUSIC_PATH"));

        // With a path that does not exist, the same alarm starts no player.
        ConfigCache.writeConfig(app, "ALARM_RING_2", ring.getPath() + ".none");
        app.sendBroadcast(new Intent(AlarmReceiver.ACTION_DEPENDENT_ALARM3).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());
    }
}

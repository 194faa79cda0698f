/*
 * Opens the file viewer on a chat file message whose URL is reached through the proxy, so the
 * shared stub server serves it from the test music folder. The viewer downloads to the message's
 * local path and finishes either way. On success it starts a view intent for the file; on failure
 * it removes the partial file and shows a toast.
 */
package com.drarator.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.drarator.Backend;
import com.drarator.R;
import com.easemob.chat.FileMessageBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Opening the file of a chat message, served by the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ShowNormalFileActivityTest {
    private ActivityController<ShowNormalFileActivity> controller;

    @After
    public void tearDown() {
        // The controller is set by show, so each test must call show before it ends.
        controller.destroy();
    }

    private ShowNormalFileActivity show(String name, File local) throws Exception {
        Backend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowNormalFileActivity.class).putExtra("msgbody",
                new FileMessageBody(local.getPath(), "http://203.0.113.10/music/jingju/" + name, "secret"));
        controller = Robolectric.buildActivity(ShowNormalFileActivity.class, intent).setup();
        // The activity finishes after a download and also after a failure, so this one wait serves
        // both tests.
        Backend.waitFor(controller.get()::isFinishing);
        return controller.get();
    }

    @Test
    public void downloadsTheFileOpensItAndCloses() throws Exception {
        File local = new File(Files.createTempDirectory("chat").toFile(), "a b.mp3");
        // The URL-encoded name in the URL matches the server file whose name contains a space.
        ShowNormalFileActivity activity = show("a%20b.mp3", local);
        assertArrayEquals(Files.readAllBytes(new File(Backend.music, "jingju/a b.mp3").toPath()), Files.readAllBytes(local.toPath()));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(local), view.getData());
        assertEquals("audio/mpeg", view.getType());
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        File local = File.createTempFile("partial", ".mp3");
        ShowNormalFileActivity activity = show("missing.mp3", local);
        // The temp file existed before the call, so its absence shows that the failed download
        // deleted it.
        assertFalse(local.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.Failed_to_download_file)));
    }
}

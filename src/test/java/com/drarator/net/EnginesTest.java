/*
 * Sends each network engine the way a screen would and checks the DataEvent it posts: its type,
 * and the data parsed from the stub server's reply. The account engines run a whole flow on fresh
 * users, from registration and login through friend requests, a profile update and a location
 * upload. A second local HttpServer, started inside one test, returns chosen statuses, bodies and
 * delays so that each failure maps to its message, and it also captures a multipart form body. The
 * proxy is then pointed at that server's closed port to produce a refused connection, and restored
 * afterwards.
 */
package com.drarator.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarator.Backend;
import com.drarator.DApplication;
import com.drarator.event.DataEvent;
import com.drarator.model.ItemModel;
import com.drarator.model.MusicModel;
import com.drarator.model.UserModel;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The engines sent through the request queue, as a screen sends them, to the stub server. */
@RunWith(RobolectricTestRunner.class)
public class EnginesTest {
    /**
     * Holds every event posted while the test is registered, from any engine; send picks out its
     * own event by tag.
     */
    private final List<DataEvent> events = new ArrayList<>();

    public void onEvent(DataEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Several engines may post during one test, so both the wait and the lookup match on the
     * engine's tag. If the type differs, the event's data becomes the assert message.
     */
    private Object send(BaseEngine engine, DataEvent.Type expected) throws Exception {
        engine.sendRequest();
        Backend.waitFor(() -> events.stream().anyMatch(e -> e.tag.equals(engine.mTag)));
        DataEvent event = events.stream().filter(e -> e.tag.equals(engine.mTag)).findFirst().get();
        assertEquals(String.valueOf(event.data), expected, event.type);
        return event.data;
    }

    /**
     * Registers with the age "60", then logs in and returns the user the server sends back,
     * including its id.
     */
    private UserModel register(String username) throws Exception {
        RegisterEngine reg = new RegisterEngine("reg_" + username);
        reg.setParams(username, "pw", "名" + username, "60", "张三", "13800000000", "地址");
        send(reg, DataEvent.Type.REGISTER_SUCCESS);
        LoginEngine login = new LoginEngine("login_" + username);
        login.setParams(username, "pw");
        return (UserModel) send(login, DataEvent.Type.LOGIN_SUCCESS);
    }

    @Test
    public void accountEnginesWorkOnTheServersUsers() throws Exception {
        // The names end with System.nanoTime so the shared server has no such users yet.
        String bob = "bob" + System.nanoTime();
        UserModel a = register("alice" + System.nanoTime());
        UserModel b = register(bob);
        assertEquals(60, a.getAge());
        assertEquals("13800000000", a.getFirstPhone());

        LoginEngine wrong = new LoginEngine("wrong");
        wrong.setParams("nobody", "x");
        // An unknown username fails, with the user-not-found message as the event data.
        assertEquals("用户不存在", send(wrong, DataEvent.Type.LOGIN_FAILURE));

        AddFriendEngine apply = new AddFriendEngine("apply");
        apply.setParams(a.getId(), b.getId());
        // User a applies to befriend b, and b's next login carries a notice holding a's id and
        // name.
        send(apply, DataEvent.Type.ADD_FRIEND_SUCCESS);
        LoginEngine login = new LoginEngine("notice");
        login.setParams(bob, "pw");
        HashMap<String, Object> notice = ((UserModel) send(login, DataEvent.Type.LOGIN_SUCCESS)).getNotice().get(0);
        assertEquals(a.getId(), notice.get("friend_id"));
        assertEquals(a.getName(), notice.get("name"));

        ApplyAgreeEngine agree = new ApplyAgreeEngine("agree");
        // User b accepts a's request with the value 1. After that each user lists the other as its
        // first friend, as an array of id then name.
        agree.setParams(b.getId(), a.getId(), 1);
        send(agree, DataEvent.Type.APPLY_AGREE_SUCCESS);
        for (UserModel[] pair : new UserModel[][]{{a, b}, {b, a}}) {
            FriendsEngine friends = new FriendsEngine("friends" + pair[0].getId());
            friends.putParams("user_id", "" + pair[0].getId());
            Object[] friend = ((List<Object[]>) send(friends, DataEvent.Type.GET_FRIENDS_SUCCESS)).get(0);
            assertEquals(pair[1].getId(), friend[0]);
            assertEquals(pair[1].getName(), friend[1]);
        }

        // UpdateUserEngine is given no id, so the app's current user is set to a before the
        // request is sent.
        DApplication.user = a;
        UpdateUserEngine renew = new UpdateUserEngine("renew");
        renew.setParams("新名", "70", "李四", "13900000000", "王五", "15800000000", "新地址");
        send(renew, DataEvent.Type.UPDATE_USER_SUCCESS);
        GetUserInfoEngine info = new GetUserInfoEngine("info");
        info.setParams(a.getId());
        UserModel renewed = (UserModel) send(info, DataEvent.Type.GET_USER_INFO_SUCCESS);
        assertEquals("新名", renewed.getName());
        assertEquals("15800000000", renewed.getSecondPhone());

        UpLocationEngine position = new UpLocationEngine("position");
        position.setParams(a.getId(), 39.9, 116.4);
        send(position, DataEvent.Type.UP_LOCATION_SUCCESS);
        // The server keeps the position as longitude then latitude, so latitude 39.9 and longitude
        // 116.4 read back as "116.4,39.9".
        assertEquals("116.4,39.9", Backend.server.position(a.getId()));
    }

    @Test
    public void contentEnginesReadTheServersContent() throws Exception {
        // Checks only that the banner text contains a run of spaces.
        assertTrue(((String) send(new BannerEngine("banner"), DataEvent.Type.GET_BANNER_SUCCESS)).contains("                   "));
        assertEquals("北京市东城区示例街道1号", send(new TipsEngine("tips"), DataEvent.Type.GET_TIPS_SUCCESS));
        assertEquals(2, ((List<?>) send(new RingEngine("ring"), DataEvent.Type.GET_RING_SUCCESS)).size());
        // The phone map is keyed by number, and entry 2 is checked against the number the server
        // holds for it.
        assertEquals("13900000000", ((Map<?, ?>) send(new PhonesEngine("phones"), DataEvent.Type.GET_PHONE_SUCCESS)).get(2));

        // Category titles and tracks come in one list; the track at index 3 has parent 300 and a
        // URL-encoded link into the jingju folder.
        List<ItemModel> music = (List<ItemModel>) send(new MusicEngine("music"), DataEvent.Type.GET_MUSIC_SUCCESS);
        assertEquals("听书", music.get(0).data);
        assertEquals("京剧", music.get(2).data);
        MusicModel track = (MusicModel) music.get(3).data;
        assertEquals("a b.mp3", track.getName());
        assertEquals(300, track.getParentId());
        assertTrue(track.getUrl(), track.getUrl().endsWith("/music/jingju/a%20b.mp3"));
    }

    @Test
    public void failuresAreMappedToTheirMessages() throws Exception {
        // Port 0 lets the system pick a free port. Every request body is stored by path for the
        // checks below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Map<String, byte[]> bodies = new HashMap<>();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            bodies.put(path, exchange.getRequestBody().readAllBytes());
            // The /slow path holds its reply for six seconds, long enough for the client to give
            // up with the timeout message.
            if (path.equals("/slow")) {
                try {
                    Thread.sleep(6000);
                } catch (InterruptedException ignored) {
                }
            }
            // Paths starting with 5 answer 500, paths starting with 4 answer 401, and all others
            // answer 200. Only /form gets JSON; the rest get an HTML body that cannot be parsed.
            int status = path.startsWith("/5") ? 500 : path.startsWith("/4") ? 401 : 200;
            byte[] body = (path.equals("/form") ? "{\"code\":1,\"data\":\"\"}" : "<html>").getBytes();
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            String[][] cases = {{"/500", "服务器错误"}, {"/401", "HTTP 401"}, {"/text", "解析错误"}, {"/slow", "请求超时"}};
            for (String[] c : cases) {
                // Each case must yield the failure type with its mapped message as data: 500 gives
                // a server error, 401 the status text, an HTML body a parse error, and the delay a
                // timeout.
                assertEquals(c[1], send(new TestEngine(c[0], base + c[0], null), DataEvent.Type.LOGIN_FAILURE));
            }
            File file = File.createTempFile("photo", ".jpg");
            Files.write(file.toPath(), "JPEGDATA".getBytes());
            TestEngine form = new TestEngine("form", base + "/form", file);
            form.putParams("user_id", "7");
            send(form, DataEvent.Type.LOGIN_SUCCESS);
            String body = new String(bodies.get("/form"));
            // The multipart body must carry the user_id field with the value 7, and a file part
            // named photo with the file's name and bytes.
            assertTrue(body, body.contains("name=\"user_id\"\r\n\r\n7\r\n"));
            assertTrue(body, body.contains("name=\"photo\"; filename=\"" + file.getName() + "\""));
            assertTrue(body, body.contains("JPEGDATA"));
        } finally {
            server.stop(0);
        }

        // Points the proxy at the port of the server just stopped, so the tips request is refused
        // and maps to the connection-error message.
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        assertEquals("链接错误", send(new TipsEngine("refused"), DataEvent.Type.GET_TIPS_FAILURE));
        // Restores the proxy properties for the tests that follow.
        Backend.start();
    }

    /** An engine of the test's own, with or without a file to post as a form. */
    private static class TestEngine extends BaseEngine {
        private final File file;

        TestEngine(String tag, String url, File file) {
            super(tag, url);
            this.file = file;
        }

        @Override
        protected com.android.volley.Request buildRequest() {
            // With a file, the request becomes a multipart form carrying the file under the name
            // photo; without one, the base request is used.
            return file == null ? super.buildRequest() : buildRequestForForm("photo", file);
        }

        @Override
        protected DataEvent.Type getFailureCode() {
            return DataEvent.Type.LOGIN_FAILURE;
        }

        @Override
        protected DataEvent.Type getSuccessCode() {
            return DataEvent.Type.LOGIN_SUCCESS;
        }
    }
}

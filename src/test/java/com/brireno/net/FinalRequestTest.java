/*
 * Drives FinalRequest against a local HttpServer whose status and body each test sets through the
 * shared static fields, and records which callbacks fire, in order, through a
 * SimpleRequestCallback subclass. send() stores the status and body, issues one request to the
 * crafted port and blocks until the "end" event arrives, so each assertion runs after
 * afterResponseEnd. The tests cover success, failure results, HTTP and parse errors, the offline
 * path, URL joining, and a rejected token seen through the main screen's own requests.
 */
package com.brireno.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.brireno.quizup.AppTestCase;
import com.brireno.quizup.StartActivity;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.UserInfo;
import com.brireno.ui.ToastUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The reply envelope rules every request of the app rests on (api.md §0), against crafted replies. */
public class FinalRequestTest extends AppTestCase {

    /**
     * Shared by every test in the class: started once before the first test and stopped after the
     * last.
     */
    private static HttpServer crafted;
    /**
     * The handler reads status and reply on the server's thread while tests write them on the test
     * thread, so both are volatile.
     */
    private static volatile int status;
    private static volatile String reply;
    /**
     * Kept so a test can still ask isRequestRunning after send has returned.
     */
    private FinalRequest<Request, ?> lastRequest;

    /** Answers every request with the status and body the test set, beside the game server (own port). */
    @BeforeClass
    public static void startCrafted() throws IOException {
        // Port 0 lets the system pick a free port, which send reads back through
        // getAddress().getPort(); the backlog of 0 means the system default.
        crafted = HttpServer.create(new InetSocketAddress(InetAddress.getByName("server.example"), 0), 0);
        crafted.createContext("/", ex -> {
            // The length header is the UTF-8 byte count, not the character count, so bodies with
            // multibyte text are sent whole.
            byte[] b = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        crafted.start();
    }

    @AfterClass
    public static void stopCrafted() {
        crafted.stop(0);
    }

    /** Hears the events in order; failures are shown the way SimpleRequestCallback shows them. */
    private static class Heard<T> extends SimpleRequestCallback<T> {
        /**
         * Filled with "succeed", "failure", "error <code>" and "end" in arrival order, so tests
         * compare whole sequences.
         */
        final List<String> events = new ArrayList<>();
        Response<T> response;
        /**
         * Lets a test check which thread onRequestError ran on.
         */
        Thread errorThread;

        Heard() {
            super(app());
        }

        @Override
        public void onResponseSucceed(Response<T> r) {
            response = r;
            events.add("succeed");
        }

        @Override
        public void onResponseFailure(Response<T> r) {
            response = r;
            events.add("failure");
            // Calling super keeps the base callback's toast, which the tests then read through
            // lastToast.
            super.onResponseFailure(r);
        }

        @Override
        public void onRequestError(int code, String msg) {
            events.add("error " + code);
            errorThread = Thread.currentThread();
            super.onRequestError(code, msg);
        }

        @Override
        public void afterResponseEnd() {
            events.add("end");
        }
    }

    private <T> Heard<T> send(int httpStatus, String body, Class<T> cls) {
        status = httpStatus;
        reply = body;
        Heard<T> heard = new Heard<>();
        FinalRequest<Request, T> request = new FinalRequest<>(app(), new ServerInfo("server.example", crafted.getAddress().getPort()));
        lastRequest = request;
        request.doRequest(new Request("/dada/x"), cls, heard);
        // Waiting for "end" guarantees every earlier callback has already been recorded.
        await("reply", () -> heard.events.contains("end"));
        return heard;
    }

    @Test
    public void resultZeroOrMissingSucceedsAndEmptyDataStaysNull() {
        Heard<UserInfo> user = send(200, "{\"result\":0,\"message\":\"\",\"data\":{\"uid\":7,\"nickName\":\"Ann\"}}", UserInfo.class);
        assertEquals(Arrays.asList("succeed", "end"), user.events);
        assertEquals("Ann", user.response.data.nickName);

        // An empty JSON array with no result field still succeeds, and the data comes back null
        // rather than as an empty array.
        Heard<UserInfo[]> empty = send(200, "{\"message\":\"\",\"data\":[]}", UserInfo[].class);
        assertEquals(Arrays.asList("succeed", "end"), empty.events);
        assertNull(empty.response.data);
        assertNull(send(200, "{\"result\":0}", UserInfo.class).response.data);
        // With Void as the target type, data stays null even when the body carries an object.
        assertNull(send(200, "{\"result\":0,\"data\":{\"uid\":7}}", Void.class).response.data);
    }

    @Test
    public void otherResultGoesToFailureShowingTheMessage() {
        Heard<UserInfo> heard = send(200, "{\"result\":1,\"message\":\"Wrong code\"}", UserInfo.class);
        assertEquals(Arrays.asList("failure", "end"), heard.events);
        assertEquals("Wrong code", lastToast());
        // A non-zero result with no message falls back to the action_failed string.
        send(200, "{\"result\":5}", UserInfo.class);
        assertEquals(app().getString(com.brireno.R.string.action_failed), lastToast());
    }

    @Test
    public void httpErrorOrBrokenJsonGoesToRequestError() {
        // The HTTP status itself becomes the error code, and the request no longer counts as
        // running.
        assertEquals(Arrays.asList("error 500", "end"), send(500, "oops", UserInfo.class).events);
        assertFalse(lastRequest.isRequestRunning());
        Heard<UserInfo> broken = send(200, "<html>", UserInfo.class);
        assertEquals(Arrays.asList("error " + FinalRequest.PARSE_JSON_ERROR, "end"), broken.events);
        // Parse errors are reported on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), broken.errorThread);
        // Valid JSON whose data has the wrong type is reported as a parse error too.
        assertEquals(Arrays.asList("error " + FinalRequest.PARSE_JSON_ERROR, "end"), send(200, "{\"result\":0,\"data\":\"text\"}", UserInfo.class).events);
    }

    @Test
    public void offlineReportsNoNetworkWithoutSending() {
        // With no active network, doRequest reports NO_NETWORK without sending, so the events are
        // checked at once with no wait.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Heard<UserInfo> heard = new Heard<>();
        FinalRequest<Request, UserInfo> request = new FinalRequest<>(app(), new ServerInfo("server.example", crafted.getAddress().getPort()));
        request.doRequest(new Request("/dada/x"), UserInfo.class, heard);
        assertEquals(Arrays.asList("error " + FinalRequest.NO_NETWORK, "end"), heard.events);
        assertFalse(request.isRequestRunning());
        assertEquals("Request failure: No network connection", lastToast());
    }

    @Test
    public void fullUrlJoinsHostPortAndPath() {
        ServerInfo info = new ServerInfo("server.example", 80);
        assertEquals("http://server.example:80/dada/user/get", new Request("/dada/user/get").getFullUrl(info));
        // A leading slash on the path is optional: both forms join to the same URL.
        assertEquals("http://server.example:80/dada/user/get", new Request("dada/user/get").getFullUrl(info));
    }

    /** Result 4 (token no longer valid) to a screen's request: the stored user is dropped and login starts. */
    @Test
    public void invalidTokenLogsOutToLogin() {
        // The stored token is replaced before launch, so the main screen's requests carry it to
        // the game server rather than to the crafted one.
        UserInfo user = signedIn();
        user.accessToken = "tk999";
        BasicDataManager.saveMyUserInfo(app(), user);
        Activity main = follow(launch());
        await("login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(StartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Other requests of the main screen may fail with the server's own notice, before or after.
        awaitReplies(Duration.ofSeconds(1));
        assertTrue(ShadowToast.showedCustomToast(app().getString(com.brireno.quizup.R.string.account_not_register),
                ToastUtils.CUSTOM_LAYOUT_TEXT_VIEW_ID));
        // Clears the stored user so no later test starts signed in, and checks that saving null
        // leaves none stored.
        BasicDataManager.saveMyUserInfo(app(), null);
        assertNull(BasicDataManager.getMineUserInfo(app()));
    }
}

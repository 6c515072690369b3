/** Stand-in rival for live matches: plays the other side of the app's XMPP match protocol (api.md §3.3) with Smack. */
package com.brireno.quizup.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Logs in as quizup_p_&lt;rivalUid&gt; (registering the account when it is missing), answers the user's
 * "ready" with "ready" and "getReady", and answers each of the user's "replay" messages with its own
 * replay for the same stepSeq (sent within a second): right about 70% of the time, with an answer time of
 * 1.5-8.5 s, scored like the app scores (whole seconds left + 11, doubled on the last of the 7 questions).
 * The chosen option is a guess: the bot does not know the answers. It stops by itself after the last step,
 * on the user's cancelMatch/cancelReady, or after 10 minutes.
 */
public class RivalBot {

    private static final int STEPS = 7;
    private static final long LIFETIME_MINUTES = 10;

    private final String domain;
    private final int rivalUid;
    private final int userUid;
    private final int challengeId;
    private final XMPPConnection connection;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "RivalBot");
        t.setDaemon(true);
        return t;
    });
    private final Random random;
    private final Set<Integer> answeredSteps = new HashSet<>();
    private volatile boolean stopped;

    private RivalBot(String host, int port, String domain, int rivalUid, int userUid, int challengeId) {
        this.domain = domain;
        this.rivalUid = rivalUid;
        this.userUid = userUid;
        this.challengeId = challengeId;
        this.random = new Random(challengeId);
        ConnectionConfiguration config = new ConnectionConfiguration(host, port, domain);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setSASLAuthenticationEnabled(false);
        config.setReconnectionAllowed(false);
        config.setRosterLoadedAtLogin(false);
        connection = new XMPPConnection(config);
    }

    /** Connects and logs in before returning; throws IllegalStateException when that fails. */
    public static RivalBot start(String host, int port, String domain, int rivalUid, int userUid, int challengeId) {
        RivalBot bot = new RivalBot(host, port, domain, rivalUid, userUid, challengeId);
        try {
            bot.login();
        } catch (XMPPException | RuntimeException e) {
            bot.stop();
            throw new IllegalStateException("RivalBot " + rivalUid + " could not log in: " + e.getMessage(), e);
        }
        bot.timer.schedule(bot::stop, LIFETIME_MINUTES, TimeUnit.MINUTES);
        System.out.println("RivalBot " + rivalUid + " plays challenge " + challengeId + " against " + userUid);
        return bot;
    }

    private void stop() {
        stopped = true;
        if (connection.isConnected()) {
            connection.disconnect();
        }
        timer.shutdownNow();
    }

    private void login() throws XMPPException {
        String account = "quizup_p_" + rivalUid;
        connection.connect();
        connection.addPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                onMessage(((Message) packet).getBody());
            }
        }, new MessageTypeFilter(Message.Type.chat));
        try {
            connection.login(account, account, "RivalBot" + challengeId);
        } catch (XMPPException e) {
            connection.getAccountManager().createAccount(account, account);
            connection.login(account, account, "RivalBot" + challengeId);
        }
    }

    private void onMessage(String body) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (stopped || !msg.has("state") || intOf(msg, "uid") != userUid || intOf(msg, "challengeId") != challengeId) {
            return;
        }
        switch (msg.get("state").getAsString()) {
            case "ready":
                send(match("ready"));
                send(match("getReady"));
                break;
            case "replay":
                if (msg.has("replay")) {
                    answer(intOf(msg.getAsJsonObject("replay"), "stepSeq"));
                }
                break;
            case "cancelMatch":
            case "cancelReady":
                timer.execute(this::stop);
                break;
            default:
                break;
        }
    }

    private synchronized void answer(int step) {
        if (step < 0 || step >= STEPS || !answeredSteps.add(step)) {
            return;
        }
        long answerTime = 1500 + random.nextInt(7000);
        boolean right = random.nextInt(10) < 7;
        int score = right ? (int) ((10000 - answerTime) / 1000 + 11) * (step == STEPS - 1 ? 2 : 1) : 0;
        JsonObject replay = new JsonObject();
        replay.addProperty("answerTime", answerTime);
        replay.addProperty("chooseSeq", random.nextInt(4));
        replay.addProperty("score", score);
        replay.addProperty("stepSeq", step);
        JsonObject msg = match("replay");
        msg.add("replay", replay);
        timer.schedule(() -> {
            send(msg);
            if (step == STEPS - 1) {
                timer.schedule(this::stop, 2, TimeUnit.SECONDS);
            }
        }, 300 + random.nextInt(600), TimeUnit.MILLISECONDS);
    }

    private JsonObject match(String state) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", 0);
        msg.addProperty("uid", rivalUid);
        msg.addProperty("state", state);
        msg.addProperty("challengeId", challengeId);
        return msg;
    }

    private void send(JsonObject body) {
        if (stopped || !connection.isAuthenticated()) {
            return;
        }
        Message message = new Message("quizup_p_" + userUid + "@" + domain, Message.Type.chat);
        message.setBody(body.toString());
        connection.sendPacket(message);
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsInt() : Integer.MIN_VALUE;
    }
}

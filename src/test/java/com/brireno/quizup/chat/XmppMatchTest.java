/*
 * Tests XmppMessage's JSON encoding, how ChatService2's packet listener files incoming match
 * states into XmppData, and that SendMessageManager drops a packet while the chat service is not
 * logged in. message() and answer() build the messages and xmppMessageToJson turns them into a
 * body. receive() then hands that body to the listener as a chat packet, the way the server would
 * deliver it.
 */
package com.brireno.quizup.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.brireno.quizup.AppTestCase;
import com.brireno.quizup.data.AnswerHistoryModel;
import com.brireno.quizup.realplay.XmppData;
import com.brireno.quizup.realplay.XmppMessage;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

/** The live match's messages: their JSON body, how the chat service stores them, sending before login. */
public class XmppMatchTest extends AppTestCase {

    /** The body is Gson's JSON of the message (null fields left out) with \\uXXXX escapes turned back into characters. */
    @Test
    public void bodyIsPlainJson() {
        XmppMessage msg = message(7, XmppMessage.REPLAY, 42, answer(3, 2, 17));
        String body = XmppMessage.xmppMessageToJson(msg);
        // The expected key order follows the field order Gson writes, so the strings compare
        // exactly. id stays 0 because nothing set it.
        assertEquals("{\"id\":0,\"uid\":7,\"state\":\"replay\",\"challengeId\":42,"
                + "\"replay\":{\"answerTime\":3000,\"chooseSeq\":2,\"score\":17,\"stepSeq\":3}}", body);
        assertEquals(17, XmppMessage.jsonToXmppMessage(body).replay.score);
        String escaped = XmppMessage.xmppMessageToJson(message(7, "<a='b'>", 42, null));
        // Gson escapes <, = and ' by default, so seeing them literally shows the escapes were
        // turned back. The null replay key is absent.
        assertEquals("{\"id\":0,\"uid\":7,\"state\":\"<a='b'>\",\"challengeId\":42}", escaped);
        assertEquals("<a='b'>", XmppMessage.jsonToXmppMessage(escaped).state);
    }

    /** The service's listener stores each state under its challenge id (replays by step), where the match screens poll. */
    @Test
    public void listenerStoresEachStateByChallenge() {
        ChatService2 service = Robolectric.buildService(ChatService2.class).create().get();
        // A challenge id derived from the clock, so rows stored by earlier runs in the same
        // database are unlikely to match it.
        int id = 880000 + (int) (System.nanoTime() % 10000);
        // The three replays are step 1 choosing 3, step 0 scoring 20, and one with no replay
        // object, which must not count as a replay.
        for (XmppMessage msg : new XmppMessage[] {message(2, XmppMessage.READY, id, null),
                message(2, XmppMessage.GET_READY, id, null), message(2, XmppMessage.CANCEL_READY, id, null),
                message(2, XmppMessage.CANCEL_MATCH, id, null), message(2, XmppMessage.REPLAY, id, answer(1, 3, 0)),
                message(2, XmppMessage.REPLAY, id, answer(0, 1, 20)), message(2, XmppMessage.REPLAY, id, null)}) {
            receive(service, XmppMessage.xmppMessageToJson(msg));
        }
        // A body that is not JSON has to be ignored without an exception escaping processPacket.
        receive(service, "not json");
        assertEquals(XmppMessage.READY, XmppData.getReadyMessage(app(), id).state);
        assertEquals(XmppMessage.GET_READY, XmppData.getGetReadyMessage(app(), id).state);
        assertEquals(XmppMessage.CANCEL_READY, XmppData.getCancelReadyMessage(app(), id).state);
        assertEquals(XmppMessage.CANCEL_MATCH, XmppData.getCancelMatchMessage(app(), id).state);
        assertEquals(3, XmppData.getReplayMessage(app(), id, 1).replay.chooseSeq);
        // The step 0 answer comes first although it arrived second, so this list is not in arrival
        // order.
        assertEquals(20, XmppData.getReplayMessageAnswerList(app(), id).get(0).score);
        assertEquals(2, XmppData.getReplayMessageList(app(), id).size());
        // Read once from memory, a ready stays readable from the stored rows; another challenge has none.
        assertEquals(2, XmppData.getReadyMessage(app(), id).uid);
        assertNull(XmppData.getReadyMessage(app(), id + 1));
        assertNull(XmppData.getReplayMessage(app(), id + 1, 0));
    }

    /** Before the chat service is logged in (not bound, or bound but not yet connected) a match message is dropped quietly. */
    @Test
    public void sendBeforeLoginIsDropped() throws ReflectiveOperationException {
        // Clearing the ServiceManager singleton by reflection means the first send finds no bound
        // service.
        Field instance = ServiceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Message packet = new Message("quizup_p_2@xmpp.example", Message.Type.chat);
        packet.setBody(XmppMessage.xmppMessageToJson(message(1, XmppMessage.READY, 1, null)));
        SendMessageManager.getInstance(app()).sendMessage(packet);

        ServiceController<ChatService2> chat = Robolectric.buildService(ChatService2.class).create();
        // Robolectric returns the service's own binder to bindService, so startService binds
        // without a real connection.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ChatService2.class),
                chat.get().onBind(new Intent(app(), ChatService2.class)));
        ServiceManager.getInstance(app()).startService();
        // Idling the main looper delivers the bind callback. That leaves the service bound but not
        // yet connected, which is the second case.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        try {
            SendMessageManager.getInstance(app()).sendMessage(packet);
        } finally {
            ServiceManager.getInstance(app()).stopService();
        }
    }

    private static void receive(ChatService2 service, String body) {
        Message packet = new Message("quizup_p_1@xmpp.example", Message.Type.chat);
        packet.setBody(body);
        // The listener is called directly, so no XMPP connection is needed.
        service.getMessageListener().processPacket(packet);
    }

    private static XmppMessage message(int uid, String state, int challengeId, AnswerHistoryModel replay) {
        XmppMessage msg = new XmppMessage();
        msg.uid = uid;
        msg.state = state;
        msg.challengeId = challengeId;
        msg.replay = replay;
        return msg;
    }

    private static AnswerHistoryModel answer(int step, int choose, int score) {
        AnswerHistoryModel a = new AnswerHistoryModel();
        a.answerTime = 3000;
        a.chooseSeq = choose;
        a.score = score;
        a.stepSeq = step;
        return a;
    }
}

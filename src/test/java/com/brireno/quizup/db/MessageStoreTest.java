/*
 * Drives MessageDataManager's save/load pairs and XmppMessageDao against the app's database. Each
 * save replaces the previous list. So each test writes a full set, reads it back to check the
 * order, then saves a shorter set to show the old rows are gone. chat() and match() build only the
 * fields the queries sort or filter on.
 */
package com.brireno.quizup.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brireno.quizup.AppTestCase;
import com.brireno.quizup.data.AnswerHistoryModel;
import com.brireno.quizup.data.CommentDetailVO;
import com.brireno.quizup.data.FavourDetailVO;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.quizup.data.MessageModel;
import com.brireno.quizup.data.MessageStatus;
import com.brireno.quizup.data.NotificationDetailVO;
import com.brireno.quizup.realplay.XmppMessage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.ToIntFunction;

/** The local store the inbox, its notice lists and the live match read: order, replacement, per-challenge queries. */
public class MessageStoreTest extends AppTestCase {

    /** The inbox rows come back newest first under the three fixed headers, with their unread counts; a save replaces them all. */
    @Test
    public void inboxNewestFirstUnderHeaders() {
        // Starts from the three header rows from initMessageListViewData, then appends two
        // one-to-one chats and one group (gid 7), converted from MessageStatus.
        List<MessageModel> rows = new ArrayList<>(Arrays.asList(MessageDataManager.initMessageListViewData(app())));
        rows.addAll(Arrays.asList(MessageDataManager.convert2MessageModels(
                new MessageStatus[] {chat(2, 0, 11, 1000, 3), chat(0, 7, 12, 3000, 0), chat(4, 0, 13, 2000, 1)})));
        MessageDataManager.saveMessages2Db(app(), rows);
        List<MessageModel> stored = MessageDataManager.getMessagesFromDb(app());
        // Headers keep types 1 to 3 and ids -1 to -3 at the top. The type 4 chats follow, newest
        // first: time 3000 (mid 12), then 2000 (13), then 1000 (11).
        assertArrayEquals(new int[] {1, 2, 3, 4, 4, 4}, stored.stream().mapToInt(MessageModel::getMessageType).toArray());
        assertArrayEquals(new int[] {-1, -2, -3, 12, 13, 11}, stored.stream().mapToInt(MessageModel::getMessageId).toArray());
        // Converting back keeps the group's gid. The last row, mid 11, keeps uid 2 and its 3
        // unread.
        assertEquals(7, stored.get(3).convert2MessgeStatus().gid);
        assertEquals(3, stored.get(5).getUnReadCount());
        assertEquals(2, stored.get(5).convert2MessgeStatus().uid);

        // Saving only mid 13 leaves just that row, headers included, so a save replaces the whole
        // table.
        MessageDataManager.saveMessages2Db(app(), stored.subList(4, 5));
        assertArrayEquals(new int[] {13}, MessageDataManager.getMessagesFromDb(app()).stream().mapToInt(MessageModel::getMessageId).toArray());
    }

    /** Notifications, comments and likes each come back newest first; each save replaces its list. */
    @Test
    public void noticeListsNewestFirst() {
        NotificationDetailVO[] notices = new NotificationDetailVO[3];
        CommentDetailVO[] comments = new CommentDetailVO[3];
        FavourDetailVO[] favours = new FavourDetailVO[3];
        // Times 100, 300 and 200 for ids 1, 2 and 3 make newest first read 2, 3, 1, an order
        // unlike both insertion and its reverse.
        int[] times = {100, 300, 200};
        for (int i = 0; i < 3; i++) {
            notices[i] = new NotificationDetailVO();
            notices[i].setId(i + 1);
            notices[i].setTime(times[i]);
            comments[i] = new CommentDetailVO();
            comments[i].setId(i + 1);
            comments[i].setTime(times[i]);
            favours[i] = new FavourDetailVO();
            favours[i].setId(i + 1);
            favours[i].setTime(times[i]);
        }
        MessageDataManager.saveNotifications2Db(app(), notices);
        MessageDataManager.saveComments2Db(app(), comments);
        MessageDataManager.saveFavours2Db(app(), favours);
        assertArrayEquals(new int[] {2, 3, 1}, ids(MessageDataManager.getNotificationsFromDb(app()), NotificationDetailVO::getId));
        assertArrayEquals(new int[] {2, 3, 1}, ids(MessageDataManager.getCommentsFromDb(app()), CommentDetailVO::getId));
        assertArrayEquals(new int[] {2, 3, 1}, ids(MessageDataManager.getFavoursFromDb(app()), FavourDetailVO::getId));

        // A one-element save leaves only id 1 in each list.
        MessageDataManager.saveNotifications2Db(app(), Arrays.copyOf(notices, 1));
        MessageDataManager.saveComments2Db(app(), Arrays.copyOf(comments, 1));
        MessageDataManager.saveFavours2Db(app(), Arrays.copyOf(favours, 1));
        assertArrayEquals(new int[] {1}, ids(MessageDataManager.getNotificationsFromDb(app()), NotificationDetailVO::getId));
        assertArrayEquals(new int[] {1}, ids(MessageDataManager.getCommentsFromDb(app()), CommentDetailVO::getId));
        assertArrayEquals(new int[] {1}, ids(MessageDataManager.getFavoursFromDb(app()), FavourDetailVO::getId));
    }

    /** Stored match messages are found per challenge and state in arrival order, with their answers; a deleted one is gone. */
    @Test
    public void matchMessagesPerChallengeAndState() {
        // Challenges and states are mixed so the query must filter on both. The ready row carries
        // no replay (step -1).
        XmppMessageDao.save(app(), match(5, XmppMessage.REPLAY, 0));
        XmppMessageDao.save(app(), match(5, XmppMessage.READY, -1));
        XmppMessageDao.save(app(), match(6, XmppMessage.REPLAY, 0));
        XmppMessage second = match(5, XmppMessage.REPLAY, 1);
        XmppMessageDao.save(app(), second);
        // "id asc" is the order clause. save assigns ids in arrival order, so the steps come back
        // 0 then 1.
        List<XmppMessage> replays = XmppMessageDao.getAll(app(), 5, XmppMessage.REPLAY, "id asc");
        assertArrayEquals(new int[] {0, 1}, replays.stream().mapToInt(m -> m.replay.stepSeq).toArray());
        assertEquals(1, XmppMessageDao.getAll(app(), 5, XmppMessage.READY, "id asc").size());

        // Deleting by the id that save assigned removes only that row; challenge 6's replay stays.
        XmppMessageDao.delete(app(), second.id);
        assertEquals(1, XmppMessageDao.getAll(app(), 5, XmppMessage.REPLAY, "id asc").size());
        assertEquals(1, XmppMessageDao.getAll(app(), 6, XmppMessage.REPLAY, "id asc").size());
    }

    /** A chat (uid) or discussion group (gid) row as /dada/user/message/unread lists it. */
    private static MessageStatus chat(int uid, int gid, int mid, long time, int unread) {
        MessageStatus s = new MessageStatus();
        s.uid = uid;
        s.gid = gid;
        s.unreadCount = unread;
        s.latestMessage = new MessageInfo();
        s.latestMessage.mid = mid;
        s.latestMessage.time = time;
        return s;
    }

    /**
     * uid is fixed at 2. A negative step leaves replay null, as ready messages have.
     */
    private static XmppMessage match(int challengeId, String state, int step) {
        XmppMessage m = new XmppMessage();
        m.uid = 2;
        m.challengeId = challengeId;
        m.state = state;
        if (step >= 0) {
            m.replay = new AnswerHistoryModel();
            m.replay.stepSeq = step;
        }
        return m;
    }

    private static <T> int[] ids(List<T> list, ToIntFunction<T> id) {
        return list.stream().mapToInt(id).toArray();
    }
}

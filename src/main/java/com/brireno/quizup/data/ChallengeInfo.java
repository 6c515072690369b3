package com.brireno.quizup.data;

import android.content.Context;

import com.brireno.quizup.app.BasicDataManager;

import java.io.Serializable;

public class ChallengeInfo implements Serializable {

	private static final long	serialVersionUID				= -9161054411321642894L;

	public static final int		NOTIFY_TYPE_ACCEPT				= 1;
	public static final int		NOTIFY_TYPE_REJECT				= 2;
	public static final int		NOTIFY_TYPE_CANCEL				= 3;
	public static final int		NOTIFY_TYPE_NUDGE				= 4;

	public static final int		COMPLETE_STATE_UNCOMPLETE		= 0;
	public static final int		COMPLETE_STATE_COMPLETE			= 1;

	public static final int		READ_STATE_UNREAD				= 0;
	public static final int		READ_STATE_READ					= 1;

	/**
	 * Result codes shared by fromResult and toResult. -1 means the challenge has not started.
	 */
	public static final int		RESULT_TYPE_NOT_START			= -1;
	public static final int		RESULT_TYPE_NO_RESULT			= 0;
	public static final int		RESULT_TYPE_WIN					= 1;
	public static final int		RESULT_TYPE_LOST				= 2;
	public static final int		RESULT_TYPE_DRAW				= 3;
	public static final int		RESULT_TYPE_SURRENDER			= 4;	// 认输
	public static final int		RESULT_TYPE_REJECT				= 5;	// 拒绝
	public static final int		RESULT_TYPE_CANCEL				= 6;	// 取消

	/**
	 * Integer challengeId – 闯关任务ID Integer cid – 分类ID Integer tid – 主题ID
	 * UserInfo fromUser – 发起用户对象信息 UserInfo toUser – 被邀请用户对象信息 int fromResult – 发起闯关的结果，
	 * -1 未开始，0 未出结果，1 闯关赢，2 闯关失败，3 平局，4认输，5拒绝 int toResult – 被邀请方闯关的结果，
	 * -1 未开始，0 未出结果，1 闯关赢，2 闯关失败，3 平局，4认输, 5拒绝 long time – 闯关创建时间 Integer
	 * readState – 通知是否阅读，0 未读，1 已读 Integer completeState – 通知是否完成，0 未完成，1 已完成
	 */
	public int					challengeId;
	public int					cid;
	public int					tid;
	public UserInfo				fromUser;
	public UserInfo				toUser;
	public int					fromResult;
	public int					toResult;
	public long					time;
	public int					readState;
	public int					completeState;

	/**
	 * -1 marks a score that has not been set yet. A real score is 0 or more.
	 */
	public int					fromScore						= -1;
	public int					toScore							= -1;

	/**
	 * Transient fields are local display state. Both Java serialization and Gson skip them, so
	 * they are reset after a round trip.
	 */
	public transient boolean	isResultUnviewd					= false;

	public transient Topic		topic;
	public transient TopicCategory	category;

	/**
	 * A new challenge starts unread and uncompleted.
	 */
	public ChallengeInfo() {
		readState = READ_STATE_UNREAD;
		completeState = COMPLETE_STATE_UNCOMPLETE;
	}
	
	/**
	 * 补充topic和category信息
	 */
	public void fillData(Context ctx) {
		// Set cid and tid before calling this. Both lookups are keyed on them.
		this.topic = BasicDataManager.getTopic(ctx, this.cid, this.tid);
		this.category = BasicDataManager.getTopicCategory(ctx, this.cid);
	}

}

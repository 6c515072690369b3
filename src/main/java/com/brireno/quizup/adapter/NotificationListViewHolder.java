/*
 * Binds one notification row: the sender's avatar, nickname and relative time, then a detail panel
 * chosen by the numeric type, where types 1 and 2 show a question or magazine panel and types 3
 * and 4 show a challenge panel with a score and two buttons. onFillData sets the thumbnail and
 * calls one fill method per type. Each fill method switches panel visibility and wires listeners,
 * and most of them call fillOperationView, which builds the sentence above the panel with a
 * clickable keyword span handled by OpertaionClickableSpan. The challenge buttons share two
 * listeners that branch on view id, remove the item from the adapter's list, refresh it and save
 * the remaining list through MessageDataManager.
 */
package com.brireno.quizup.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.LoadPlayInfoActivity;
import com.brireno.quizup.MagazineDetailActivity;
import com.brireno.quizup.PlayResultActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.QuestionDetailActivity;
import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.TopicDetailActivity;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.ChallengeInfo;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.NotificationDetailVO;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.db.MessageDataManager;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;

/**
 * The holder is the avatar's click listener, and its touch callback redraws the operation sentence
 * in a second span color while a press lasts.
 */
public class NotificationListViewHolder extends QuizUpBaseViewHolder<NotificationDetailVO> implements View.OnTouchListener{

	private RoundedImageView avatarImgView;							// 用户头像
	private TextView userNameView;									// 用户昵称
	private TextView timeTxView;									// 距离当前日期
	private TextView operationTxView;								// 操作提示
	private RelativeLayout detailLayout;							// 问题具体内容
	private QuizUpImageView questionQuicksShotView;					// 问题快照缩略图
	private TextView questionUserTxView;							// 问题出版商
	private TextView questionNameTxView;							// 问题名称

	private RelativeLayout challengeLayout;							// 挑战具体内容
	private TextView vsUserNameTxView;								// VS好友姓名
	private TextView vsMyNameTxView;								// VS自己姓名
	private TextView vsScoreTxView;									// 比分
	private Button leftOperationBtn;								// 左按钮
	private Button rightOperationBtn;								// 右按钮
	private ImageView statusImgView;								// 状态

	/**
	 * Read once, when the holder is built, and reused for every item bound to it: for the VS
	 * names, the nickname under the thumbnail and the type-1 thumbnail fallback.
	 */
	private UserInfo myInfo = BasicDataManager.getMineUserInfo(getActivity());

	public NotificationListViewHolder(
			QuizUpBaseListAdapter<NotificationDetailVO, ? extends QuizUpBaseViewHolder<NotificationDetailVO>> adapter) {
		super(adapter);
	}

	/**
	 * Opens the profile of the notification's sender, passing both the numeric and the string form
	 * of its id.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), ProfileCenterActivity.class);
		intent.putExtra("uid", getItemData().getUser().uid);
		intent.putExtra("uidStr", getItemData().getUser().uidStr);
		getActivity().startActivity(intent);
	}

	/**
	 * Views are looked up once here, so binding only updates them; both panels exist in every row
	 * and the fill methods toggle which one shows.
	 */
	@Override
	protected void onInit(View itemView) {
		avatarImgView = (RoundedImageView) itemView.findViewById(R.id.message_detail_list_item_avatar);
		userNameView = (TextView) itemView.findViewById(R.id.message_detail_list_item_name);
		timeTxView = (TextView) itemView.findViewById(R.id.message_detail_list_item_time);
		operationTxView = (TextView) itemView.findViewById(R.id.message_detail_list_item_operation);
		detailLayout =  (RelativeLayout) itemView.findViewById(R.id.message_detail_list_item_detail);
		questionQuicksShotView =  (QuizUpImageView) itemView.findViewById(R.id.message_detail_list_item_icon);
		questionUserTxView = (TextView) itemView.findViewById(R.id.message_detail_list_item_topic);;
		questionNameTxView = (TextView) itemView.findViewById(R.id.message_detail_list_item_title);

		challengeLayout = (RelativeLayout) itemView.findViewById(R.id.message_detail_list_item_challenge_detail);
		vsUserNameTxView = (TextView) itemView.findViewById(R.id.message_detail_list_item_vs_username);
		vsMyNameTxView = (TextView) itemView.findViewById(R.id.message_detail_list_item_vs_myname);
		vsScoreTxView = (TextView) itemView.findViewById(R.id.message_detail_list_item_vs_score);
		leftOperationBtn = (Button) itemView.findViewById(R.id.message_detail_list_item_left_operation);
		rightOperationBtn = (Button) itemView.findViewById(R.id.message_detail_list_item_right_operation);
		statusImgView = (ImageView) itemView.findViewById(R.id.message_detail_list_item_status);

	}

	/**
	 * Header fields are set for every type; a type other than 1 to 4 leaves the panels and
	 * thumbnail as the recycled row last had them.
	 */
	@Override
	protected void onFillData(int position, final NotificationDetailVO itemData) {
		mAdapter.displayImageSmallest(avatarImgView, itemData.getUser().getAvatarName());
		avatarImgView.setOnClickListener(this);
		userNameView.setText(itemData.getUser().getNickName());
		timeTxView.setText(DateTimeUtils.computeHowLongAgo(getActivity(), itemData.getTime()));
		switch (itemData.getType()) {
		case 1:
			// Thumbnail fallback for type 1: the question picture if it has one, otherwise the
			// magazine cover if there is a magazine, otherwise the current user's avatar.
			if(TextUtils.isEmpty(itemData.getQuestion().picUrl)) {
				if(itemData.getMagazine()!=null) {
					mAdapter.displayImageSmallest(questionQuicksShotView, itemData.getMagazine().cover);
				}else{
					mAdapter.displayImageSmallest(questionQuicksShotView, myInfo.getAvatarName());
				}
			}else{
				mAdapter.displayImageSmallest(questionQuicksShotView, itemData.getQuestion().picUrl);
			}

			fillCollectQuestionData(itemData);
			break;
		case 2:
			mAdapter.displayImageSmallest(questionQuicksShotView, itemData.getMagazine().cover);
			fillCollectMagazineData(itemData);
			break;
		case 3:
			mAdapter.displayImageSmallest(questionQuicksShotView, itemData.getUser().getAvatarName());
			fillChallengeDataNoFinish(itemData, myInfo);
			break;
		case 4:
			mAdapter.displayImageSmallest(questionQuicksShotView, itemData.getUser().getAvatarName());
			fillChallengeDataNoSee(itemData, myInfo);
			break;
		}
	}

	/**
	 * 填充收藏问题信息
	 * @param itemData
	 */
	private void fillCollectQuestionData(final NotificationDetailVO itemData) {
		detailLayout.setVisibility(View.VISIBLE);
		detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
				intent.putExtra("question_id", itemData.getQuestion().qidStr);
				getActivity().startActivity(intent);
			}
		});
		challengeLayout.setVisibility(View.GONE);
		statusImgView.setVisibility(View.GONE);
		// For type 1, fillOperationView fills the sentence with the magazine title as keyword, or
		// an empty keyword when there is no magazine.
		fillOperationView(itemData, -10380593);

		// The line under the thumbnail shows the current user's nickname, not the sender's.
		questionUserTxView.setText(myInfo.getNickName());
		questionNameTxView.setText(itemData.getQuestion().getQuestionName());
	}

	/**
	 * 填充收藏杂志信息
	 * @param itemData
	 */
	private void fillCollectMagazineData(final NotificationDetailVO itemData) {
		detailLayout.setVisibility(View.VISIBLE);
		detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MagazineDetailActivity.class);
				MagazineInfo magazineInfo = itemData.getMagazine();
				// The sender is stored on the magazine object before it is passed as the "data"
				// extra, so the detail screen receives it with a user set.
				magazineInfo.user = itemData.getUser();
				intent.putExtra("data", magazineInfo);
				getActivity().startActivity(intent);
			}
		});
		challengeLayout.setVisibility(View.GONE);
		statusImgView.setVisibility(View.GONE);

		// Type 2 sets plain text with no clickable span, so this row's sentence never goes through
		// fillOperationView.
		operationTxView.setText(getActivity().getString(R.string.notification_collect_magazine));
		questionUserTxView.setText(myInfo.getNickName());
		questionNameTxView.setText(itemData.getMagazine().title);
	}

	/**
	 * 填充挑战未开始的信息
	 * @param itemData
	 * @param myInfo
	 */
	private void fillChallengeDataNoFinish(NotificationDetailVO itemData, UserInfo myInfo) {
		detailLayout.setVisibility(View.GONE);

		challengeLayout.setVisibility(View.VISIBLE);
		// The status flag, the sentence and the VS line are filled before the buttons because they
		// depend only on the item data.
		fillStatusView(itemData.getChallengeInfo());
		fillOperationView(itemData, -10380593);
		fillVSTitleView(itemData, myInfo);
		leftOperationBtn.setText(getActivity().getString(R.string.notification_challenge_accept));
		leftOperationBtn.setTextColor(getActivity().getResources().getColor(R.color.notification_list_challenge_btn_red));
		leftOperationBtn.setBackgroundResource(R.drawable.message_detail_list_operation_btn_red);
		// Both buttons share one listener, which tells accept from decline by the clicked view's
		// id.
		leftOperationBtn.setOnClickListener(onClickListenerWhileNoFinish);
		// setCompoundDrawables draws a drawable only within its bounds, which getCompundDrawable
		// sets before returning.
		leftOperationBtn.setCompoundDrawables(null, null, getCompundDrawable(3, true), null);
		rightOperationBtn.setText(getActivity().getString(R.string.notification_challenge_refuse));
		rightOperationBtn.setTextColor(getActivity().getResources().getColor(R.color.message_text_black));
		rightOperationBtn.setBackgroundResource(R.drawable.message_detail_list_operation_btn_gray);
		rightOperationBtn.setOnClickListener(onClickListenerWhileNoFinish);
		rightOperationBtn.setCompoundDrawables(null, null, getCompundDrawable(3, false), null);
	}

	/**
	 * 填充挑战未查看信息
	 * @param itemData
	 * @param myInfo
	 */
	private void fillChallengeDataNoSee(NotificationDetailVO itemData, UserInfo myInfo) {
		detailLayout.setVisibility(View.GONE);
		challengeLayout.setVisibility(View.VISIBLE);
		fillStatusView(itemData.getChallengeInfo());
		fillOperationView(itemData, -10380593);
		fillVSTitleView(itemData, myInfo);
		leftOperationBtn.setText(getActivity().getString(R.string.notification_challenge_result));
		leftOperationBtn.setTextColor(getActivity().getResources().getColor(R.color.notification_list_challenge_btn_blue));
		leftOperationBtn.setBackgroundResource(R.drawable.message_detail_list_operation_btn_blue);
		// The left button opens the result screen and the right one starts a new round, both
		// through onClickListenerWhileNoSee.
		leftOperationBtn.setOnClickListener(onClickListenerWhileNoSee);
		leftOperationBtn.setCompoundDrawables(null, null, getCompundDrawable(4, true), null);
		rightOperationBtn.setText(getActivity().getString(R.string.notification_challenge_replay));
		rightOperationBtn.setTextColor(getActivity().getResources().getColor(R.color.notification_list_challenge_btn_red));
		rightOperationBtn.setBackgroundResource(R.drawable.message_detail_list_operation_btn_red);
		rightOperationBtn.setOnClickListener(onClickListenerWhileNoSee);
		rightOperationBtn.setCompoundDrawables(null, null, getCompundDrawable(4, false), null);
	}

	/**
	 * 填充挑战状态
	 * @param challengeInfo
	 */
	private void fillStatusView(ChallengeInfo challengeInfo) {
		if (challengeInfo != null) {
			statusImgView.setVisibility(View.VISIBLE);
			// completeState 0 takes priority: an unfinished challenge shows the pending flag even
			// when it is also unread; if both fields are nonzero the image keeps its visibility
			// and whatever background it already had.
			if (challengeInfo.completeState == 0) {
				statusImgView.setBackgroundResource(R.drawable.flag_pending_challenge);
			}else if (challengeInfo.readState == 0) {
				statusImgView.setBackgroundResource(R.drawable.flag_unviewed);
			}
		}else{
			statusImgView.setVisibility(View.GONE);
		}
	}

	/**
	 * 填充不同通知类型的中间部分
	 * @param itemData
	 * @param spanTextColorId
	 */
	private void fillOperationView(NotificationDetailVO itemData, int spanTextColorId) {
		// Picks a string template and a keyword for the item type, formats the template with the
		// keyword and colors the keyword with a clickable span.
		String operation = "";
		String keyword = "";
		// The type comes from getItemData(), while the keyword comes from the itemData argument.
		switch (getItemData().getType()) {
		case 1:
			operation = getActivity().getString(R.string.notification_collect_question);
			keyword = itemData.getMagazine() != null ? itemData.getMagazine().title : "";
			break;
		case 3:
			if (itemData.getChallengeInfo() != null) {
				operation = getActivity().getString(R.string.notification_challenge_to_you);
				keyword = BasicDataManager.getTopic(getActivity(), itemData.getChallengeInfo().tid).name;
			}else{
				// Without challenge info the method returns before touching operationTxView, so
				// the view keeps its earlier text.
				return;
			}
			break;
		case 4:
			int myScore;
			int oppoScore;
			if (itemData.getChallengeInfo() != null) {
				// fromScore is taken as the current user's score and toScore as the opponent's;
				// the three-way comparison picks the lose, win or tie template.
				myScore = itemData.getChallengeInfo().fromScore;
				oppoScore = itemData.getChallengeInfo().toScore;
				if (myScore < oppoScore) {
					operation = getActivity().getString(R.string.notification_lose_out_to_you);
				}else if(myScore > oppoScore){
					operation = getActivity().getString(R.string.notification_defeat_you);
				}else{
					operation = getActivity().getString(R.string.notification_break_even);
				}
				keyword = BasicDataManager.getTopic(getActivity(), itemData.getChallengeInfo().tid).name;
			}else{
				return;
			}
			break;
		default:
			break;
		}

		// The span starts just after the first left curly quote in the unformatted template, so
		// the %s placeholder must sit right after that quote; with no quote, indexOf returns -1
		// and the span starts at 0.
		int startIndex = operation.indexOf("“") + 1;
		// The template keeps its characters before the placeholder, so the index found above still
		// points to where the keyword starts after formatting.
		operation = String.format(operation, keyword);
		SpannableString spanOperation = new SpannableString(operation);
		// The span covers exactly keyword.length() characters; with an empty keyword it has zero
		// length.
		spanOperation.setSpan(new OpertaionClickableSpan(spanTextColorId), startIndex, startIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		operationTxView.setText(spanOperation);
		//设置Span可以点击
		operationTxView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 填充VS标题部分的内容
	 */
	private void fillVSTitleView(NotificationDetailVO itemData, UserInfo myInfo) {
		if (itemData.getChallengeInfo() != null) {
			// Builds "from-to" from both scores; for example fromScore 5 and toScore 3 give "5-0"
			// and then "5-3", while fromScore 0 and toScore 3 give "0-0" and then "0-3".
			String scoreVS = "0-0";
			if (itemData.getChallengeInfo().fromScore > 0)  {
				scoreVS = itemData.getChallengeInfo().fromScore + "-0";
			}
			if (itemData.getChallengeInfo().toScore > 0) {
				scoreVS = scoreVS.replace("-0", "-" + itemData.getChallengeInfo().toScore);
			}
			vsScoreTxView.setText(scoreVS);
			vsUserNameTxView.setText(itemData.getUser().getNickName());
			vsMyNameTxView.setText(myInfo.getNickName());
		}
	}

	/**
	 * 获取不同消息挑战的复合图片
	 * @param type -挑战不同状态的消息提示
	 * @param isLeft -true为左边的按钮
	 * @return
	 */
	private Drawable getCompundDrawable(int type, boolean isLeft) {
		// Type 3 gives play and reject icons and type 4 gives result and play icons, matching the
		// button pairs set in the fill methods.
		Drawable drawable = null;
		switch (type) {
		case 3:
			if (isLeft)  {
				drawable = getActivity().getResources().getDrawable(R.drawable.ic_play_now);
			}else{
				drawable = getActivity().getResources().getDrawable(R.drawable.ic_reject);
			}
			break;
		case 4:
			if (isLeft)  {
				drawable = getActivity().getResources().getDrawable(R.drawable.ic_play_result);
			}else{
				drawable = getActivity().getResources().getDrawable(R.drawable.ic_play_now);
			}
			break;

		}
		// The minimum width is used for both bounds, giving a square drawable.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
		return drawable;
	}

	/**
	 * Handles the pending-challenge buttons: the left one starts the match and the right one sends
	 * a request, and both drop the notification from the list.
	 */
	private View.OnClickListener onClickListenerWhileNoFinish = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// After either branch, the whole remaining list is written back to the database; this
			// also runs when the id matches neither button.
			switch (viewId) {
			case R.id.message_detail_list_item_left_operation:
				Intent intent = new Intent(getActivity(), LoadPlayInfoActivity.class);
				// playType 2 together with the challenge id, the rival's uid and the topic are the
				// extras the loading screen receives for a challenge match.
				intent.putExtra("playType", 2);
				intent.putExtra("challenge_Id", getItemData().getChallengeInfo().challengeId);
				intent.putExtra("challenge_rival_Uid", getItemData().getUser().uid);
				intent.putExtra("topic", BasicDataManager.getTopic(getActivity(), getItemData().getChallengeInfo().tid));
				getActivity().startActivity(intent);
				// The item is removed as soon as the match screen is launched, so the notification
				// does not come back when the user returns.
				mAdapter.getData().remove(getItemData());
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.message_detail_list_item_right_operation:
				// Sends the challenge id with type 2; the success callback is empty and the item
				// is removed right away, without waiting for the response.
				AuthorizedRequest request = new AuthorizedRequest(getActivity(), "/dada/challenge/notify");
				request.addBizParam("challengeId", getItemData().getChallengeInfo().challengeId);
				request.addBizParam("type", 2);
				((QuizUpBaseActivity)getActivity()).doRequest(request, Void.class, new SimpleRequestCallback<Void>(getActivity()) {
					@Override
					public void onResponseSucceed(Response<Void> result) {}
				});
				mAdapter.getData().remove(getItemData());
				mAdapter.notifyDataSetChanged();
				break;
			}
			// 数据库及缓存更新
			MessageDataManager.saveNotifications2Db(getActivity(), mAdapter.getData().toArray(new NotificationDetailVO[0]));
		}
	};

	/**
	 * Handles the buttons of a finished but unviewed challenge: the left one opens the result and
	 * the right one starts a new match against the same rival on the same topic.
	 */
	private View.OnClickListener onClickListenerWhileNoSee = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One intent is built here, its target is set in the branches, and it is started after
			// the switch.
			Intent intent = new Intent();
			int viewId = v.getId();

			switch (viewId) {
			case R.id.message_detail_list_item_left_operation:
				intent.setClass(getActivity(), PlayResultActivity.class);
				// 传递对战ID
				intent.putExtra("challenge_Id", getItemData().getChallengeInfo().challengeId);
				mAdapter.getData().remove(getItemData());
				mAdapter.notifyDataSetChanged();
				break;
			case R.id.message_detail_list_item_right_operation:
				intent.setClass(getActivity(), LoadPlayInfoActivity.class);
				intent.putExtra("playType", 2);
				intent.putExtra("challenge_Id", getItemData().getChallengeInfo().challengeId);
				intent.putExtra("challenge_rival_Uid", getItemData().getUser().uid);
				intent.putExtra("topic", BasicDataManager.getTopic(getActivity(), getItemData().getChallengeInfo().tid));
				mAdapter.getData().remove(getItemData());
				mAdapter.notifyDataSetChanged();
				break;
			}

			// Started after the item has been removed from the list; if the id matches neither
			// button, the intent has no target class.
			getActivity().startActivity(intent);
			// 数据库及缓存更新
			MessageDataManager.saveNotifications2Db(getActivity(), mAdapter.getData().toArray(new NotificationDetailVO[0]));
		}

	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On press the sentence is rebuilt with the pressed span color, and on release or cancel
		// with the normal one.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			fillOperationView(getItemData(), -13407070);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			fillOperationView(getItemData(), -10380593);
			break;
		}
		// Returning false lets the event go on to other handlers, so clicks and the span's own
		// handling still work.
		return false;
	}

	/*
	 * 操作文字被点击后处理
	 */
	private class OpertaionClickableSpan extends ClickableSpan{
		/**
		 * The color value is applied as is to the text paint in updateDrawState.
		 */
		private int textColor = 0;

		public OpertaionClickableSpan(int colorId) {
			this.textColor = colorId;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The fixed color overrides the default link color, and the underline is turned off.
			ds.setColor(textColor);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent();
			MagazineInfo magazineInfo = getItemData().getMagazine();
			if(magazineInfo!=null){
				magazineInfo.user = getItemData().getUser();
			}
			switch (getItemData().getType()) {
			case 1:
				intent.setClass(getActivity(), MagazineDetailActivity.class);
				intent.putExtra("data", magazineInfo);
				break;
			case 2:
				intent.setClass(getActivity(), MagazineDetailActivity.class);
				intent.putExtra("data", magazineInfo);
				break;
			case 3:
			case 4:
				Topic topic = BasicDataManager.getTopic(getActivity(), getItemData().getChallengeInfo().tid);
				intent.setClass(getActivity(), TopicDetailActivity.class);
				intent.putExtra("topic", topic);

				break;
			}
			getActivity().startActivity(intent);
		}

	}
}

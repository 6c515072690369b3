/*
 * Dialog listing the user's magazines, used either to add a question to one or just to pick one.
 * The list lives in a static field shared by every instance and by the adapter. onCreate shows the
 * list when it already has entries and otherwise requests it, and MagazineListCallback fills it
 * in. Tapping an item sends an add request handled by CollectMagazineCallback when a question is
 * set, or passes the magazine to the select listener otherwise. The create entries open
 * CreateMagazineActivity and close the dialog.
 */
package com.brireno.quizup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.net.FinalRequest;
import com.brireno.net.ServerInfo;
import com.brireno.quizup.CreateMagazineActivity;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.adapter.CollectMagazineListItemAdapter;
import com.brireno.quizup.app.TokenRequest;
import com.brireno.quizup.app.UserSession;
import com.brireno.quizup.data.FriendFeedInfo;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.data.QuestionInfo;
import com.brireno.quizup.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 合集列表的弹出和收藏
 */
public class MagazinePickerDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView closeView;
	private TextView createTextView;
	private Button createButton;
	
	LinearLayout emptyView;
	ListView listView;

	private MagazineSelectListener selectListener;
	
	QuestionInfo question;
	CollectMagazineListItemAdapter adapter;
	
	UserInfo user;
	
	ServerInfo server;
	private final Logger logger = Logger.getLogger(MagazinePickerDialog.class);
	Context context;
	FriendFeedInfo feed;
	
	/**
	 * Outlives each dialog, so it is fetched only while empty. clearMagazines empties it so that
	 * the next onCreate fetches it again.
	 */
	public static List<MagazineInfo> magazines = new ArrayList<MagazineInfo>();
	
	public MagazinePickerDialog(Context context){
		super(context,R.style.dialog_angel);
		this.context = context;
		// The user is read once here, and its uid is later sent as fid when the list is requested.
		user = UserSession.getMyUser(context);
		server = new ServerInfo("api.quizserver.example", 80);
	}
	
	public static void clearMagazines(){
		if(magazines != null){
			magazines.clear();
		}
	}

	public final void setSelectListener(MagazineSelectListener selectListener) {
		this.selectListener = selectListener;
	}
	
	public final void setFeed(FriendFeedInfo feed) {
		this.feed = feed;
	}

	public final void setQuestion(QuestionInfo question) {
		this.question = question;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.question_magazine_layout:
			case R.id.question_magazine_list_top_create_new_magazine:
				Intent intent = new Intent(context,CreateMagazineActivity.class);
				intent.putExtra("question", question);
				// Inside ProfileCenterActivity the screen is started for a result with request
				// code 104, so that activity receives the outcome; other contexts just start it.
				if(context instanceof ProfileCenterActivity){
					((ProfileCenterActivity)context).startActivityForResult(intent, 104);
				}else{
					context.startActivity(intent);
				}
				this.dismiss();
				break;
			case R.id.question_magazine_list_top_select_close:
				this.dismiss();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger.debug("------>  onCreate <------");
		setContentView(R.layout.question_magazine_list_layout);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		//获取控件
		closeView = (TextView) this.findViewById(R.id.question_magazine_list_top_select_close);
		createTextView = (TextView) this.findViewById(R.id.question_magazine_layout);
		createButton = (Button)this.findViewById(R.id.question_magazine_list_top_create_new_magazine);
		emptyView = (LinearLayout)this.findViewById(R.id.question_magazine_no_list_layout);
		listView = (ListView)this.findViewById(R.id.question_magazine_list_list_view);
		adapter = new CollectMagazineListItemAdapter(context, magazines);
		listView.setAdapter(adapter);
		
		//注册相关点击事件
		listView.setOnItemClickListener(this);
		closeView.setOnClickListener(this);
		createButton.setOnClickListener(this);
		createTextView.setOnClickListener(this);
		
		// A non-empty cached list is shown without sending any request.
		if(magazines.size() > 0){
			adapter.refreshData(magazines);
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			//显示空页面
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			
			TokenRequest request = new TokenRequest(context, "/dada/magazine/list");
			//用户fid
			request.addBizParam("fid", user.uid);
			//每页个数
			request.addBizParam("count", 0);
			// The callback appends the response to the static list and then switches the views.
			new FinalRequest<TokenRequest, MagazineInfo[]>(context, server).doRequest(request,  MagazineInfo[].class, new MagazineListCallback(this, context));
		}
		
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		MagazineInfo info = magazines.get(position);
		// A set question takes precedence: the tap becomes an add request and the select listener
		// is not called. With neither a question nor a listener, the tap does nothing.
		if(question != null){
			TokenRequest request = new TokenRequest(context, "/dada/collection/create");
			//合集id
			request.addBizParam("mid", info.mid);
			//问题id
			request.addBizParam("qid", question.qid);
			new FinalRequest<TokenRequest, Void>(context, server).doRequest(request, Void.class, new CollectMagazineCallback(this,context, info));
		}else if(selectListener != null){
			selectListener.onMagazineSelected(info);
		}
		
	}
}

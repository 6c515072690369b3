/*
 * Binds a list of users to profile rows that show score charts. For each row, getView inflates a
 * view or reuses one through a ViewHolder. It hides the score area for private users and for users
 * with no levels or no games. Otherwise it builds a big ring for level results and five small
 * rings for wins, draws, losses, average score and average time. Chart views are rebuilt on every
 * bind, so the old ones are removed before the new ones are added. The share button shows only on
 * the row whose uid matches BasicDataManager.getMineUserInfo. It saves a snapshot of the score
 * area as a JPEG and opens a dialog that fills a WeChat image message from that file.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brireno.quizup.QuizUpBaseActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.BasicDataManager;
import com.brireno.quizup.data.GameRuleInfo;
import com.brireno.quizup.data.Level;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.data.TopicCategory;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.fragment.DialogShareToWeixinFragment;
import com.brireno.quizup.ui.ChartView;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.quizup.media.FileHelper;
import com.brireno.quizup.utils.UTools;
import com.brireno.quizup.wxapi.WXEntryActivity;
import com.brireno.ui.ToastUtils;
import com.brireno.ui.views.ListLayout;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: ProfileScoreAdapter
 * @Description: 我的主页ListView适配器
 */
public class ProfileScoreAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds the caller's list itself when one is given, so refreshData and addData change that
	 * same list.
	 */
	private List<UserInfo> mUserLists;// 列表数据源
	/**
	 * One ChartView serves every row; each call makes a new chart view for the row being bound.
	 */
	ChartView chartView = new ChartView();// 数据图形表类

    /**
     * Indexed by level position, so only the first seven levels of a user get a color.
     */
    final int[] levelColors = new int[]{Color.parseColor("#de5d51"), Color.parseColor("#e88475"),
                Color.parseColor("#fdc055"), Color.parseColor("#40c299"),
                Color.parseColor("#00b5d9"), Color.parseColor("#6393f3"),
                Color.parseColor("#7668cd")};// 级别排名图形表专用颜色
    
    final int colorWhite = Color.parseColor("#FFFFFF");
	/**
	 * Each ring color pair is {filled part, rest of the ring}, matching the two-value arrays built
	 * in getView.
	 */
	final int[] winColors = new int[]{Color.parseColor("#02D174"), colorWhite};// 胜场颜色
	final int[] drawColors = new int[]{Color.parseColor("#FDC055"), colorWhite};// 平场颜色
	final int[] lossColors = new int[]{Color.parseColor("#FF6857"), colorWhite};// 负场颜色
	final int[] scoreColors = new int[]{Color.parseColor("#7668CD"), colorWhite};// 平均得分颜色
	final int[] timeColors = new int[]{Color.parseColor("#6393F3"), colorWhite};// 平均用时颜色

	private UserInfo mMineInfo;
	public ProfileScoreAdapter(Context context, List<UserInfo> datas) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		if (datas != null) {
			mUserLists = datas;
		} else {
			mUserLists = new ArrayList<UserInfo>();
		}
		// getView reads uid from this object, so it needs a non-null user here.
		mMineInfo = BasicDataManager.getMineUserInfo(context);
	}

	public ProfileScoreAdapter(Context context) {
		this(context, null);
	}


    	@Override
    	public int getCount() {
    		// mUserLists is never null after construction, so this is simply the list size.
    		return mUserLists!=null?mUserLists.size():0;
    	}

    	@Override
    	public Object getItem(int position) {
    		return mUserLists!=null?mUserLists.get(position):null;
    	}

    	@Override
    	public long getItemId(int position) {
    		// Every row reports id 0.
    		return 0;
    	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //任何绑定ListView中的ListAdapter中的getView(int position, View convertView, ViewGroup parent)
        //方法都必须有这个复用convertView的处理，否则会内存不足而FC掉,前提一定要用holder。
        if (convertView == null) {
            // Inflated without a parent, so any layout params set on the item's root in XML are
            // dropped.
            convertView = mInflater.inflate(R.layout.profile_score_item, null);
            holder = new ViewHolder();
            /**总分区*/
            holder.totalScoreAreaLayout = (LinearLayout) convertView.findViewById(R.id.profile_layout_scorearea);
            /**用户赠送分享*/
             holder.shareBtn = (Button) convertView.findViewById(R.id.profile_btn_share);
             // Hidden at inflation; each bind below sets it to VISIBLE or INVISIBLE when the score
             // area is shown.
             holder.shareBtn.setVisibility(View.GONE);
             // The listener keeps the score area view for the life of this recycled row, and
             // snapshots whatever user is bound to it at click time.
             holder.shareBtn.setOnClickListener(new ShareOnClickListener(holder.totalScoreAreaLayout));
             // Lets convertViewToBitmap read the drawing cache of this layout when sharing.
             holder.totalScoreAreaLayout.setDrawingCacheEnabled(true);
            /**级别**/
            holder.levelChartLayout = (LinearLayout) convertView.findViewById(R.id.profile_layout_rank);
            holder.levelListView = (ListLayout) convertView.findViewById(R.id.profile_listview_rank);
            /**胜场**/
            holder.winChartLayout = (LinearLayout) convertView.findViewById(R.id.profile_layout_chartwin);
            /**平场**/
            holder.drawsChartLayout = (LinearLayout) convertView.findViewById(R.id.profile_layout_chartdraws);
            /**负场**/
            holder.lossesChartLayout = (LinearLayout) convertView.findViewById(R.id.profile_layout_chartlosses);
            /**平均分数**/
            holder.scoreChartLayout = (LinearLayout) convertView.findViewById(R.id.profile_layout_chartscore);
            /**平均用时**/
            holder.timeChartLayout = (LinearLayout) convertView.findViewById(R.id.profile_layout_charttime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        UserInfo mModel = mUserLists.get(position);
        if(mModel!=null){
        	int personalInt = mModel.privateFlag;
            // Any nonzero privateFlag counts as private and hides the whole score area.
            boolean isPrivacy = personalInt==0?false:true;
            int mId = mModel.uid;
            int mineId = mMineInfo.uid;
            boolean isSelf = false;
            if(mId==mineId){
            	isSelf = true;
            }
        	
        	if(isPrivacy){//涉及隐私或者其他
        		holder.totalScoreAreaLayout.setVisibility(View.GONE);
        	}else{
        		holder.totalScoreAreaLayout.setVisibility(View.VISIBLE);
        		/**用户赠送分享**/
            	if(isSelf){
            		holder.shareBtn.setVisibility(View.VISIBLE);
            	}else{
            		// INVISIBLE rather than GONE, so the button still takes up its space on other
            		// users' rows.
            		holder.shareBtn.setVisibility(View.INVISIBLE);
            	}
        		if(mModel!=null){
            		Level[] levels = mModel.levelArray;//级别排名结果集
                    int winNums = mModel.wins;
                    int drawNums = mModel.draws;
                    int loseNums = mModel.losses;
                    int allNums = winNums+loseNums+drawNums;//总数均用这个
                    float averageTime = mModel.averageAnswerTime;
                    int averageScore  = mModel.averageScore;
                    // No levels or zero games in total also hide the area, which prevents the
                    // division by allNums below.
                    if ((levels == null) || (levels.length == 0) || (allNums == 0)) {
                        holder.totalScoreAreaLayout.setVisibility(View.GONE);
                    } else {
                        holder.totalScoreAreaLayout.setVisibility(View.VISIBLE);
                        int[] colors = new int[levels.length];
                        double[] values = new double[levels.length];
                        // Levels past the seventh keep color 0 and value 0 in the arrays and get
                        // no name or icon set.
                        for (int i = 0; (i < levels.length) && (i < levelColors.length); i++) {
                            colors[i] = levelColors[i];
                            values[i] = levels[i].level;
                            // Writes the chart color and display fields onto the model's own Level
                            // objects, which are then handed to the level list adapter.
                            levels[i].iconBgColor = levelColors[i];
                            if ((levels[i].cid != -1) && (levels[i].tid != -1)) {
                                Topic t = BasicDataManager.getTopic(mContext, levels[i].cid, levels[i].tid);
                                TopicCategory category = BasicDataManager.getTopicCategory(mContext, levels[i].cid);
                                if (t != null) {
                                    levels[i].tName = t.name;
                                }
                                if (category != null) {
                                	levels[i].cIconUrl = category.iconWhiteUrl;
                                }
                            } else {
                                // A cid or tid of -1 marks the "other" bucket, which uses a fixed
                                // label and no category icon.
                                levels[i].tName = mContext.getResources().getString(R.string.profile_other);
                                levels[i].cIconUrl = null;
                            }
                        }//end for

                        removeChildViews(holder.levelChartLayout, holder.levelChart);
                        removeChildViews(holder.levelChartLayout, holder.winRingChart);
                        removeChildViews(holder.levelChartLayout, holder.drawsRingChart);
                        removeChildViews(holder.levelChartLayout, holder.lossesRingChart);
                        removeChildViews(holder.levelChartLayout, holder.scoreRingChart);
                        removeChildViews(holder.levelChartLayout, holder.timeRingChart);
                        // Each bind makes a new big ring view from the level values, sized to fill
                        // levelChartLayout.
                        holder.levelChart = chartView.createBigRing(mContext, values, colors);
                        holder.levelChartLayout.addView(holder.levelChart,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        if ((levels != null) && (levels.length > 0)) {
                            // Needs mContext to be an Activity, or this cast throws.
                            holder.levelListAdapter = new ProfileLevelListAdapter((Activity)mContext);
                            holder.levelListAdapter.setData(levels);
                            holder.levelListView.setAdapter(holder.levelListAdapter);
                        }

                        // The rule's answerTime and questionTotalScore give the full size of the
                        // time and score rings.
                        GameRuleInfo rule = BasicDataManager.getGameRule(mContext);
                        double answerTime = rule.answerTime;
                        int game_rule_total_score = rule.questionTotalScore;
                        int winRate = 0, drawRate = 0, lossRate = 0;
                        if (allNums != 0) {
                            // Integer division drops the fraction, so the loss rate takes the
                            // remainder and the three rates add up to 100. For example, 3 wins, 1
                            // draw and 2 losses (6 games) give 50, 16 and 34.
                            winRate = winNums * 100 / allNums;
                            drawRate = drawNums * 100 / allNums;
                            lossRate = 100 - winRate - drawRate;
                        } else if (allNums == 0) {
                            allNums = 1;
                        }
                        //win
                        double[] wins = new double[]{winNums, allNums - winNums};
                        String winTop = winRate + "%";
                        String winBottom = "(" + winNums + ")";
                        holder.winRingChart = chartView.createView(mContext, wins, winColors, winTop, winBottom);
                        //draws
                        double[] draws = new double[]{drawNums, allNums - drawNums};
                        String drawTop = drawRate + "%";
                        String drawBottom = "(" + drawNums + ")";
                        holder.drawsRingChart = chartView.createView(mContext, draws, drawColors, drawTop, drawBottom);
                        //losses
                        double[] losses = new double[]{loseNums, allNums - loseNums};
                        String lossTop = lossRate + "%";
                        String lossBottom = "(" + loseNums + ")";
                        holder.lossesRingChart = chartView.createView(mContext, losses, lossColors, lossTop, lossBottom);
                        //averageScore
                        double[] scores = new double[]{averageScore, game_rule_total_score-averageScore};
                        String scoreTop = averageScore+"";
                        String scoreBottom = mContext.getResources().getString(R.string.profile_score);
                        holder.scoreRingChart = chartView.createView(mContext, scores, scoreColors, scoreTop, scoreBottom);
                        //averageTime
                        double[] times = new double[]{averageTime, answerTime-averageTime};
                        String timeTop = averageTime+"";
                        String timeBottom = mContext.getResources().getString(R.string.profile_time_second);
                        holder.timeRingChart = chartView.createView(mContext, times, timeColors, timeTop, timeBottom);
                       
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        // Negative side margins, in pixels, widen each ring 20 px past both edges
                        // of its container. The same params object is shared by all five addView
                        // calls.
                        params.leftMargin = -20;
                        params.rightMargin = -20;
                        //如果不是第一次则在布局中移除上一次的ChartView
                        if(holder.winChartLayout.getChildCount()>1){
                   		 	holder.winChartLayout.removeViewAt(1);
                        }
                        if(holder.drawsChartLayout.getChildCount()>1){
                   		 	holder.drawsChartLayout.removeViewAt(1);
                        }
                        if(holder.lossesChartLayout.getChildCount()>1){
                   		 	holder.lossesChartLayout.removeViewAt(1);
                        }
                        if(holder.scoreChartLayout.getChildCount()>1){
                        	holder.scoreChartLayout.removeViewAt(1);
                        }
                        if(holder.timeChartLayout.getChildCount()>1){
                        	holder.timeChartLayout.removeViewAt(1);
                        }
                        	
                        holder.winChartLayout.addView(holder.winRingChart, params);
                        holder.drawsChartLayout.addView(holder.drawsRingChart, params);
                        holder.lossesChartLayout.addView(holder.lossesRingChart, params);
                        holder.scoreChartLayout.addView(holder.scoreRingChart, params);
                        holder.timeChartLayout.addView(holder.timeRingChart, params);
                    }		
        		}
        	}

        };
        return convertView;
    }

	/**
	 * 移除子Views
	 * @param p 父容器
	 * @param child 子View
	 */
	private void removeChildViews(LinearLayout p, View child) {
		// Removes the view only when both views exist and p has children; a null child, as on a
		// row's first bind, does nothing.
		if ((p != null) && (child != null) && p.getChildCount() > 0) {
			p.removeView(child);
		}
	}

	/**
	 * 刷新整个ListView列表数据
	 * @param results 新数据源
	 */
	public void refreshData(List results) {
		// Clears and refills the same list object, so callers holding the list passed to the
		// constructor see the change.
		mUserLists.clear();
		mUserLists.addAll(results);
		notifyDataSetChanged();
	}

	/**
	 * 添加列表数据量
	 * @param datas 新数据
	 */
	public void addData(List datas) {
		// Appends to the end of the current rows and redraws the list.
		mUserLists.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * 将当前视图转成位图,供分享使用
	 * @param view 当前显示在屏幕上的可见的总视图
	 * @return 总视图对应的位图Bitmap对象引用
	 */
	public static Bitmap convertViewToBitmap(View view) {
		Bitmap bitmap = null;
		if (view != null) {
			// Works only on a view whose drawing cache is enabled, as the score area is in
			// getView. The returned bitmap belongs to that cache.
			view.buildDrawingCache();
			bitmap = view.getDrawingCache();
		}
		return bitmap;
	}


	/**
	 * 获取微信分享时的本机保存的图片地址
	 * @return 图片的绝对位置
	 */
	public static String getSharedImagePath() {
		String dir = FileHelper.getPublicPath("Pictures/") + "/dada/profile/";
		// The name comes from the current time in milliseconds, so each share writes a new file.
		String path = dir + System.currentTimeMillis() + ".jpg";
		// Makes sure the folder exists before the caller writes to the path.
		FileHelper.createDir(dir);
		return path;
	}

	/**
	 * 分享点击事件监听
	 */
	class ShareOnClickListener implements View.OnClickListener {
		private final View mShareView;
		public ShareOnClickListener(final View shareView) {
			mShareView = shareView;
		}
		@Override
		public void onClick(View v) {
			final String path = getSharedImagePath();
			Bitmap bitmap = convertViewToBitmap(mShareView);
			// A missing snapshot or a failed save shows a toast and no dialog opens.
			if ((null == bitmap) || !UTools.saveBitmapToFile(bitmap, path)) {
				ToastUtils.showToast(mContext, R.string.share_failed_by_no_snapshot);
			} else {
				DialogShareToWeixinFragment mShareToWeixinFragment = new DialogShareToWeixinFragment();
				mShareToWeixinFragment.setTitle(mContext.getString(R.string.share));
				// Needs mContext to be a QuizUpBaseActivity to reach its support fragment manager.
				FragmentTransaction ft =((QuizUpBaseActivity)mContext).getSupportFragmentManager().beginTransaction();
				mShareToWeixinFragment.setOnShareActionCallback(new DialogShareToWeixinFragment.OnShareActionCallback() {
					@Override
					public void onFillingShareData4Weixin(int mode, WXMediaMessage msg, HashMap<String, String> map) {
						WXImageObject wechatImageObject = new WXImageObject();
						wechatImageObject.setImagePath(path);
						msg.mediaObject = wechatImageObject;
						msg.title = "";
						msg.description = "";
						msg.thumbData = ImageUtils.getBitmapBytes(path);
						// Only modes 0 and 2 set a share type on WXEntryActivity; other modes
						// leave it as it was.
						if(mode==0){//分享到好友
							WXEntryActivity.setShareType(11);
						}else if(mode==2){//朋友圈
							WXEntryActivity.setShareType(12);
						}
					}

				});
				mShareToWeixinFragment.show(ft, "dialog");
			}
		}
	}

	/**
	 * ulistview view holder
	 */
	static class ViewHolder{
		LinearLayout totalScoreAreaLayout;//总分区
		Button shareBtn;//分享区
		LinearLayout levelChartLayout;//级别排名分区
		/**级别排名*/
		View levelChart;
		ListLayout levelListView;// 级别排名结果集
		ProfileLevelListAdapter levelListAdapter;// 级别排名结果集列表适配器
		/**胜平负，平均分，平均用时**/
		LinearLayout winChartLayout;//胜场分区
		LinearLayout drawsChartLayout;//平场分区
		LinearLayout lossesChartLayout;//负场分区
		LinearLayout scoreChartLayout;//平均分分区
		LinearLayout timeChartLayout;//平均用时分区
		View winRingChart;//胜场图形
		View drawsRingChart;//平场图形
		View lossesRingChart;//负场图形
		View scoreRingChart;//平均分图形
		View timeRingChart;//平均用时图形
	}
}

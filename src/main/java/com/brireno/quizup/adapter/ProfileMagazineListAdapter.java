/*
 * Shows a list of magazines two to a row, and when the profile is the user's own it starts the
 * list with an "add" cell. getView maps row n to entries 2n and 2n+1, sizes the cells from the
 * screen width, and wires each tap either to the listener or to a follow/unfollow request. Every
 * public mutator edits the single shared mMagazineLists in place and then calls
 * notifyDataSetChanged. The one-argument constructor sets no list, context or inflater, so
 * getCount returns 0 for it.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brireno.log.Logger;
import com.brireno.net.Request;
import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.CreateMagazineActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.app.AuthorizedRequest;
import com.brireno.quizup.data.MagazineInfo;
import com.brireno.quizup.ui.ProfileAddMagazineView;
import com.brireno.quizup.ui.ProfileMagazineView;

import java.util.ArrayList;
import java.util.List;

public class ProfileMagazineListAdapter extends NetworkBaseListAdapter {

	private Logger LOG = Logger.getLogger(ProfileMagazineListAdapter.class);

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Magazines in display order. When isSelf is set, index 0 is the placeholder with mid "-1"
	 * that refreshData inserts and getView draws as the add cell.
	 */
	private List<MagazineInfo> mMagazineLists;
	/**
	 * Turns on the add placeholder and lets addCreatedMagazine and deleteMagazine take effect.
	 */
	private boolean isSelf = false;
	private MagazineInfoAdapterListener mListener;

	public ProfileMagazineListAdapter(Context context) {
		super((Activity) context);
	}

	public ProfileMagazineListAdapter(Context context,
			List<MagazineInfo> mInfos, boolean isSelf,
			MagazineInfoAdapterListener listener) {
		super((Activity) context);
		mContext = context;
		mListener = listener;
		mInflater = LayoutInflater.from(context);
		if (mInfos != null) {
			// The caller's list is kept as is, not copied, so later changes made by either side
			// appear in both.
			mMagazineLists = mInfos;
		} else {
			mMagazineLists = new ArrayList<MagazineInfo>();
		}
		this.isSelf = isSelf;
	}

	public ProfileMagazineListAdapter(Context context, boolean isSelf,
			MagazineInfoAdapterListener listener) {
		// Starts with an empty list; refreshData fills it.
		this(context, null, isSelf, listener);

	}

	public interface MagazineInfoAdapterListener {
		public void onMagazineInfoItemClick(MagazineInfo mInfo, int position);
	}

	@Override
	public int getCount() {
		if (mMagazineLists != null) {
			// Rounds up so an odd count still gets a last row: 5 magazines give 5/2+1 = 3 rows,
			// while 4 give 2.
			if (mMagazineLists.size() % 2 > 0) {
				return mMagazineLists.size() / 2 + 1;
			}
			return mMagazineLists.size() / 2;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the four child views of a row so a recycled convertView skips findViewById.
	 */
	static class ViewHolder {
		ProfileMagazineView magazineView1;
		ProfileMagazineView magazineView2;
		ProfileAddMagazineView magazineAddView;
		FrameLayout magazineFrameView;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.profile_magazine_list_item, null);
			holder = new ViewHolder();
			holder.magazineView1 = (ProfileMagazineView) convertView
					.findViewById(R.id.magazine_view1);
			holder.magazineView2 = (ProfileMagazineView) convertView
					.findViewById(R.id.magazine_view2);
			holder.magazineAddView = (ProfileAddMagazineView) convertView
					.findViewById(R.id.magazine_add_view);
			holder.magazineFrameView = (FrameLayout) convertView
					.findViewById(R.id.magazine_frameview);
			// size each cell to half the screen width, 7:10 aspect
			int pWith = (mContext.getResources().getDisplayMetrics().widthPixels - (mContext
					.getResources().getDimensionPixelSize(
							R.dimen.question_card_padding) * 3)) / 2;

			// Example: a 1080-px screen with 20-px padding gives (1080 − 60) / 2 = 510 px wide and
			// 510 × 10 / 7 = 728.57, cut to 728 px high.
			int pHeight = (int) (pWith * 10.0f / 7.0f);

			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					pWith, pHeight);
			int padding = mContext.getResources().getDimensionPixelSize(
					R.dimen.question_card_toolbar_divide_margin);
			linearParams.setMargins(padding, padding, padding, padding);
			// Only the right cell and the frame view get this size; magazineView1 itself is not
			// resized here.
			holder.magazineView2.setLayoutParams(linearParams);
			holder.magazineFrameView.setLayoutParams(linearParams);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		for (int i = 0; i < 2; i++) {
			MagazineInfo mInfo = null;
			// Indexes past the end leave mInfo null. With 3 magazines, row 1 covers indexes 2 and
			// 3, and index 3 is left empty.
			if (position * 2 + i < mMagazineLists.size()) {
				mInfo = mMagazineLists.get(position * 2 + i);
			}
			// Final copies let the anonymous listeners capture this cell's entry and index. pos
			// counts the placeholder when isSelf is set.
			final MagazineInfo temp = mInfo;
			final int pos = position * 2 + i;
			if (i == 0) {
				if (mInfo != null) {
					// The placeholder check is done only for the left cell, because refreshData
					// puts the placeholder at index 0, which is row 0's left cell.
					if (mInfo.mid.equals("-1")) {
						holder.magazineView1.setVisibility(View.GONE);
						holder.magazineAddView.setVisibility(View.VISIBLE);
					} else {
						holder.magazineView1.setVisibility(View.VISIBLE);
						holder.magazineAddView.setVisibility(View.GONE);
						// The listener passed to setMagazineInfo toggles following. The view's own
						// click reports the entry and its index to mListener.
						holder.magazineView1.setMagazineInfo(mInfo,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										focusOrUnFocusMagazine(temp);
									}
								});
						holder.magazineView1
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										LOG.d("-----> postion:" + pos);
										if (mListener != null) {
											mListener.onMagazineInfoItemClick(
													temp, pos);
										}
									}
								});

					}
				} else {
					holder.magazineView1.setVisibility(View.INVISIBLE);
				}
			} else if (i == 1) {
				if (mInfo != null) {

					holder.magazineView2.setMagazineInfo(mInfo,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									focusOrUnFocusMagazine(temp);
								}
							});
					holder.magazineView2.setVisibility(View.VISIBLE);
					holder.magazineView2
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									LOG.d("-----> postion:" + pos);
									if (mListener != null) {
										mListener.onMagazineInfoItemClick(temp,
												pos);
									}
								}
							});
				} else {
					// INVISIBLE keeps the empty right slot's space in the last row of an odd-sized
					// list.
					holder.magazineView2.setVisibility(View.INVISIBLE);
				}
			}
		}

		// Rebound on every getView call. mContext must be an Activity; the result comes back to it
		// under request code 104.
		holder.magazineAddView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, CreateMagazineActivity.class);
				((Activity) mContext).startActivityForResult(intent,
						104);
			}
		});
		return convertView;
	}

	/**
	 * Rebuilds the list from scratch with the placeholder first when isSelf is set. The raw List's
	 * elements are taken to be MagazineInfo.
	 */
	public void refreshData(List infoList) {
		mMagazineLists.clear();
		if (isSelf) {
			MagazineInfo mInfo = new MagazineInfo();
			mInfo.mid = "-1";

			mMagazineLists.add(0, mInfo);
		}
		if (infoList != null) {
			mMagazineLists.addAll(infoList);
		}
		notifyDataSetChanged();
	}

	public void addData(List infoList) {
		// Appends after the current entries. Unlike refreshData, there is no null check, so
		// infoList must be non-null.
		mMagazineLists.addAll(infoList);
		notifyDataSetChanged();
	}

	public void addCreatedMagazine(MagazineInfo mInfo) {
		if (isSelf && mInfo != null) {
			// Inserts right after the add placeholder at index 0, so the new magazine shows first.
			// This needs at least one entry already present.
			mMagazineLists.add(1, mInfo);
			notifyDataSetChanged();
		}
	}

	public void deleteMagazine(MagazineInfo mInfo) {
		if (isSelf && mInfo != null) {
			for (int i = 0; i < mMagazineLists.size(); i++) {
				// Matches by mid and removes only the first match. It notifies even if nothing
				// matched.
				if (mInfo.mid.equals(mMagazineLists.get(i).mid)) {
					mMagazineLists.remove(i);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	public void updateMagazine(MagazineInfo mInfo) {
		if (mInfo != null) {
			for (int i = 0; i < mMagazineLists.size(); i++) {
				if (mInfo.mid.equals(mMagazineLists.get(i).mid)) {
					// Replaces the matched entry at the same index, so its position in the grid
					// does not change.
					mMagazineLists.remove(i);
					mMagazineLists.add(i, mInfo);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	public void focusAllMagazines() {
		for (int i = 0; i < mMagazineLists.size(); i++) {
			// Only the local flags change, with no request sent, and the placeholder is marked too
			// when present.
			mMagazineLists.get(i).followFlag = 1;
		}
		notifyDataSetChanged();
	}

	private void focusOrUnFocusMagazine(final MagazineInfo mInfo) {
		Request req = new AuthorizedRequest(mContext,
				"/dada/magazine/focus");
		req.addBizParam("mid", mInfo.mid);
		// Sends type 1 to follow an unfollowed magazine and type 2 otherwise. The flag and
		// collectCount change only when the response carries result 0.
		if (mInfo.followFlag == 0) {
			req.addBizParam("type", 1);
		} else {
			req.addBizParam("type", 2);
		}
		doRequest(req, Void.class, new SimpleRequestCallback<Void>(mContext) {
			@Override
			public void onResponseSucceed(Response<Void> result) {
				if (result.result == 0) {
					if (mInfo.followFlag == 0) {
						mInfo.followFlag = 1;
						mInfo.collectCount++;
					} else {
						mInfo.followFlag = 0;
						mInfo.collectCount--;
					}
				}
				notifyDataSetChanged();
			}
		});
		// Refreshes at once, before any response; the data itself has not changed at this point.
		notifyDataSetChanged();
	}

}

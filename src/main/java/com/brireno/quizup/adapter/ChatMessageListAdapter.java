/*
 * Backs a chat ListView with a sorted list of MessageInfo records and builds one of four row
 * layouts per message, chosen by MessageInfo.getDirection against the signed-in user's info.
 * appendMessage adds messages, re-sorts them with MessageInfoComparator and refreshes the list. A
 * locally sent message carries mid Integer.MAX_VALUE until updatePendingMessageStatus puts the
 * server id in its place. getView fills text, links, photo, time label, avatar, check mark and
 * progress state on a ViewHolder, or on a ChallengeItemViewHolder for challenge rows. The adapter
 * itself handles avatar and photo taps through onClick.
 */
package com.brireno.quizup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.ProfileCenterActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.WebViewActivity;
import com.brireno.quizup.clickevent.ImageClick;
import com.brireno.quizup.data.MessageInfo;
import com.brireno.quizup.data.MessageInfoComparator;
import com.brireno.quizup.data.Photo;
import com.brireno.quizup.data.UserInfo;
import com.brireno.quizup.push.MessageType;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.ui.DialogUtils;
import com.brireno.ui.views.QuizUpImageView;
import com.brireno.ui.views.RoundedImageView;
import com.brireno.util.DateTimeUtils;
import com.brireno.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class ChatMessageListAdapter extends NetworkBaseListAdapter implements View.OnClickListener {
    private static final Logger LOG = Logger.getLogger(ChatMessageListAdapter.class);

    /**
     * Re-sorted by mMessageInfoComparator after every append, so row positions, getFirstMessageId
     * and getLastMessageId all follow the comparator's order.
     */
    private List<MessageInfo> mMessageList = new ArrayList<MessageInfo>();
    private Context mContext;
    private MessageInfoComparator mMessageInfoComparator = new MessageInfoComparator();
    private UserInfo mMyInfo;
    /**
     * Distinct URLs of server photos already bound in getView; filled only there and emptied by
     * clearUp.
     */
    private ArrayList<String> mPhotoUrls = new ArrayList<String>();

    /**
     * Must cover every value getItemViewType returns (0 to 3), so ListView hands getView a
     * recycled convertView only from a row of the same layout.
     */
    private static final int ITEM_VIEW_TYPE_COUNT = 4;

    private String mLastTimeLabel = "";
    /**
     * Created lazily on the first challenge row and then shared by every ChallengeItemViewHolder
     * this adapter makes.
     */
    private ChallengeListAdapter mChallengeListAdapter;


    public ChatMessageListAdapter(Activity act, UserInfo myInfo) {
        super(act);
        mContext = act;
        mMyInfo = myInfo;
    }

    public int getCount() {
        return mMessageList.size();
    }

    public void appendMessage(MessageInfo msg) {
        mMessageList.add(msg);
        Collections.sort(mMessageList, mMessageInfoComparator);
        notifyDataSetChanged();
    }

    public void appendMessage(MessageInfo[] msgArray) {
        if (msgArray != null) {
            mMessageList.addAll(Arrays.asList(msgArray));
            Collections.sort(mMessageList, mMessageInfoComparator);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the first equal element without re-sorting or calling notifyDataSetChanged.
     */
    public void removeMessage(MessageInfo msg) {
        mMessageList.remove(msg);
    }

    /**
     * Empties both the messages and the collected photo URLs, without notifying the list view.
     */
    public void clearUp() {
        mMessageList.clear();
        mPhotoUrls.clear();
    }

    public MessageInfo getItem(int position) {
        return mMessageList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;
        final MessageInfo msg = mMessageList.get(position);
        UserInfo reconstuctUserInfo = null;
        if (msg.user != null) {
            reconstuctUserInfo = msg.user;
        }
        // The type picks the layout: 0 is chat_item_from with a sender name, 1 is chat_item_to, 2
        // is chat_item_other with only content and time, and 3 is challenge_item. For type 3
        // holder stays null, and for the others itemViewHolder stays null.
        int itemType = getItemViewType(position);
        ViewHolder holder = null;
        ChallengeItemViewHolder itemViewHolder = null;
        switch (itemType) {
            case 0:
                if (convertView == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_from, null);
                    holder = new ViewHolder();
                    holder.fillViewHolder(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
                // Only some layouts contain the name view; a missing one is logged rather than
                // dereferenced.
                if (holder.nameView != null) {
                    if (reconstuctUserInfo != null) {
                        holder.nameView.setText(reconstuctUserInfo.getNote() + ":");
                    }

                } else {
                    LOG.d("viewHolder.nameView == nullviewHolder.nameView == nullviewHolder.nameView == null");
                }
                break;
            case 1:
                if (convertView == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_to, null);
                    holder = new ViewHolder();
                    holder.fillViewHolder(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
                break;
            case 2:
                // 构造系统类型消息布局
                if (convertView == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_other, null);
                    holder = new ViewHolder();
                    // Only the content and time views are looked up here, which is why later steps
                    // that touch other holder fields exclude itemType 2.
                    holder.contentView = (TextView) view.findViewById(R.id.chat_item_content);
                    holder.sendTimeTextView = (TextView) view.findViewById(R.id.chat_item_time);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
                break;
            case 3:
                if (convertView == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_item, null);
                    if (mChallengeListAdapter == null) {
                        mChallengeListAdapter = new ChallengeListAdapter(getActivity());
                    }
                    itemViewHolder = new ChallengeItemViewHolder(mChallengeListAdapter);
                    itemViewHolder.init(view);
                    // New challenge rows start with their buttons hidden;
                    // onChallengeItemClickListener shows or hides them.
                    itemViewHolder.hideButtons();
                    view.setTag(itemViewHolder);
                } else {
                    view = convertView;
                    itemViewHolder = (ChallengeItemViewHolder) view.getTag();
                }
                if (itemViewHolder != null) {
                    itemViewHolder.fillData(position, msg.challenge);
                    if (itemViewHolder.getToggleButton() != null) {
                        itemViewHolder.setOnToggleListener(onChallengeItemClickListener);
                        // The toggle button carries its own holder as tag, so the shared listener
                        // can tell which row was tapped.
                        itemViewHolder.getToggleButton().setTag(itemViewHolder);
                    }
                }
                break;
            default:
                break;
        }

        // Text branch for type-0 messages on from/to rows; system rows (type 2) fall to the final
        // else and get only a type label.
        if (msg.type == 0 && itemType != 2) {
            holder.contentView.setVisibility(View.VISIBLE);
            String infoContent = msg.content;
            if (!TextUtils.isEmpty(infoContent)) {

                // 找到消息中的超链接，可以点击跳转
                Spanned fromHtml = Html.fromHtml(infoContent);
                // Each URLSpan parsed from the HTML is replaced by a MyURLSpan over the same
                // range, so a tap opens WebViewActivity in the app instead of URLSpan's default
                // view intent.
                URLSpan[] urlSpans = fromHtml.getSpans(0, infoContent.length(),
                        URLSpan.class);
                if (urlSpans != null && urlSpans.length > 0) {
                    SpannableStringBuilder stylesBuilder = new SpannableStringBuilder();
                    stylesBuilder.clearSpans();
                    for (URLSpan urlSpan : urlSpans) {
                        MyURLSpan myUrlSpan = new MyURLSpan(urlSpan.getURL());
                        int start = fromHtml.getSpanStart(urlSpan);
                        int end = fromHtml.getSpanEnd(urlSpan);
                        ((Spannable) fromHtml).setSpan(myUrlSpan, start, end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((Spannable) fromHtml).removeSpan(urlSpan);
                    }
                    // LinkMovementMethod routes taps to the ClickableSpans. setMovementMethod also
                    // turns on focusable and clickable, so those flags are switched back off right
                    // after.
                    holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.contentView.setFocusable(false);
                    holder.contentView.setClickable(false);
                    holder.contentView.setLongClickable(false);
                    holder.contentView.setText(fromHtml);
                } else {
                    holder.contentView.setText(msg.content);
                }

            } else {
                // Empty text falls back to a label built from the message type and sender.
                String contentBuildInfo = MessageType.populateTypeInfo(parent.getContext(), msg.type,
                        reconstuctUserInfo, null);
                holder.contentView.setText(contentBuildInfo);
            }

            // A recycled row may have shown a photo before, so the photo, rich content and cover
            // are hidden explicitly.
            holder.contentPhoto.setVisibility(View.GONE);
            holder.richContentView.setVisibility(View.GONE);
            holder.contentCover.setVisibility(View.GONE);
            // Sent rows get the outgoing bubble; every other row gets the incoming one.
            if (itemType == 1) {
                holder.contentLayout.setBackgroundResource(R.drawable.chat_to_bg);
            } else {
                holder.contentLayout.setBackgroundResource(R.drawable.chat_from_bg);
            }
            holder.contentView.setTag(msg);

        } else if (msg.type == 1 && msg.photo != null) {
            // Photo branch: the bubble background is removed and the photo plus its cover are
            // shown.
            holder.contentView.setVisibility(View.GONE);
            holder.richContentView.setVisibility(View.GONE);
            holder.contentPhoto.setVisibility(View.VISIBLE);
            holder.contentCover.setVisibility(View.VISIBLE);
            holder.contentLayout.setBackgroundResource(0);
            holder.contentPhoto.setOnClickListener(this);

            // A real mid plus a photo name means the image is on the server, so it is loaded from
            // a name-based URL asking for width 320. Otherwise the message is still uploading and
            // is shown from the local file path, or failing that from the in-memory bitmap.
            if (msg.mid != Integer.MAX_VALUE && !TextUtils.isEmpty(msg.photo.name)) {
                String url = "/" + msg.photo.name;
                String fullUrl = ImageUtils.getFullUrl(url, "width", 320);
                holder.contentPhoto.setTag(msg.photo);

                int photoWidth = msg.photo.width;
                int photoHeight = msg.photo.height;
                int newWidth;
                int newHeight;
                // The longer side becomes 150dp and the shorter keeps the aspect ratio. If dip2px
                // gives 300 px, a 640x480 photo becomes 300x225 and a 480x640 one becomes 225x300.
                // Equal sides, including 0x0, get 300x300 with no division.
                if (photoWidth > photoHeight) {
                    newWidth = DeviceUtils.dip2px(mContext, 150.0F);
                    newHeight = (int) ((double) newWidth * photoHeight / photoWidth);
                } else if (photoWidth < photoHeight) {
                    newHeight = DeviceUtils.dip2px(mContext, 150.0F);
                    newWidth = (int) ((double) newHeight * photoWidth / photoHeight);
                } else {
                    newWidth = DeviceUtils.dip2px(mContext, 150.0F);
                    newHeight = DeviceUtils.dip2px(mContext, 150.0F);
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.contentPhoto
                        .getLayoutParams();
                layoutParams.width = newWidth;
                layoutParams.height = newHeight;
                holder.contentPhoto.setLayoutParams(layoutParams);
                displayImage(holder.contentPhoto, fullUrl);

                // Each URL is recorded once, however often the row is rebound.
                if (!mPhotoUrls.contains(fullUrl)) {
                    mPhotoUrls.add(fullUrl);
                }
            } else if (!TextUtils.isEmpty(msg.photo.url)) {
                // 上传中, 显示本地图片
                Bitmap zoomImg = ImageUtils.decodeSampledBitmapFromFile(msg.photo.url, 320,
                        1920);
                // The local file was decoded with bounds 320 by 1920, so a large upload is not
                // loaded at full size.
                holder.contentPhoto.setImageBitmap(zoomImg);
                holder.contentPhoto.setTag(msg.photo);
            } else if (msg.photo.bitmap != null && !msg.photo.bitmap.isRecycled()) {
                Bitmap zoomImg = ImageUtils.zoomImg(msg.photo.bitmap, 320);
                holder.contentPhoto.setImageBitmap(zoomImg);

                ImageUtils.bmpToByteArray(msg.photo.bitmap, false);

                holder.contentPhoto.setTag(msg.photo);
            }
        } else {
            // Challenge rows were already filled by their holder. Any other message, including
            // type 1 without a photo, shows a label built from its type.
            if (itemType == 3) {
            } else {
                String contentinfo = MessageType.populateTypeInfo(parent.getContext(), msg.type, reconstuctUserInfo,
                        null);
                holder.contentView.setText(contentinfo);
            }
        }

        if (itemType != 3) {
            String showTime = DateTimeUtils.computeHowLongAgo(parent.getContext(), msg.time);
            // Challenge rows show no time, so the label is compared with the nearest earlier message.
            String prevTime = "";
            for (int i = position - 1; i >= 0; i--) {
                if (getItemViewType(i) != 3) {
                    prevTime = DateTimeUtils.computeHowLongAgo(parent.getContext(), mMessageList.get(i).time);
                    break;
                }
            }
            // The label is shown only when it differs from the nearest earlier non-challenge row's
            // label. At position 0 prevTime stays empty, so the first row shows its time unless
            // its own label is empty. Of two consecutive messages with the same label, only the
            // first shows it.
            if (!TextUtils.equals(prevTime, showTime)) {
                holder.sendTimeTextView.setText(showTime);
                holder.sendTimeTextView.setVisibility(View.VISIBLE);
                mLastTimeLabel = showTime;
            } else {
                holder.sendTimeTextView.setVisibility(View.GONE);
            }

            // 系统消息没有头像
            if (itemType != 2 && msg.user != null
                    && (holder.avatar.getTag() == null || (((UserInfo) holder.avatar.getTag()).uid != msg.user.uid))) {
                // The avatar tag holds the UserInfo bound last, so a recycled row reloads the
                // image and re-attaches listeners only when the sender's uid changes.
                displayImageSmallest(holder.avatar, msg.user.avatarName);
                holder.avatar.setTag(msg.user);
                holder.avatar.setCornerRadius(mContext.getResources().getDimensionPixelSize(
                        R.dimen.question_card_user_avatar_radius));
                holder.avatar.setBorderWidth(0.0F);
                holder.avatar.setOnClickListener(this);
            }
            if (holder.checkIconView != null) {
                // Check marks follow msg.isChecked on every bind, so a recycled row never keeps a
                // stale mark.
                if (msg.isChecked) {
                    holder.checkIconView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIconView.setVisibility(View.GONE);
                }
            }

            // 初始化显示
            if (msg.mid != Integer.MAX_VALUE && holder.progressBar != null) {
                // A mid of Integer.MAX_VALUE marks a message still being sent. The two checks show
                // its progress bar and hide it for every other message, which also resets recycled
                // rows.
                holder.progressBar.setVisibility(View.GONE);
            }

            // 初始化显示
            if (msg.mid == Integer.MAX_VALUE && holder.progressBar != null) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    public void updatePendingMessageStatus(MessageInfo info) {
        // Only the last message is examined. If it is still pending, it takes info.mid and the
        // list is re-sorted and refreshed. Nothing happens on an empty list or when the last
        // message already has a real id.
        if (mMessageList.size() > 0) {
            MessageInfo lastMsg = mMessageList.get(mMessageList.size() - 1);
            if (lastMsg.mid == Integer.MAX_VALUE) {
                lastMsg.mid = info.mid;
                Collections.sort(mMessageList, mMessageInfoComparator);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes straight from getDirection with the signed-in user's info; getView
        // handles 0 to 3 and binds nothing else.
        MessageInfo msg = mMessageList.get(position);
        return msg.getDirection(mMyInfo);
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden on any tap. An avatar tap opens that user's profile with
        // request code 101; a photo tap opens ImageClick with a one-item list at index 0.
        DialogUtils.hideInputMethod(v, getActivity());
        switch (v.getId()) {
            case R.id.chat_item_iv_avatar:
                UserInfo userInfo = (UserInfo) v.getTag();
                if (userInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("uid", userInfo.uid);
                    intent.setClass(getActivity(), ProfileCenterActivity.class);
                    getActivity().startActivityForResult(intent, 101);
                }
                break;
            case R.id.chat_item_iv_photo:
                // 点击缩略图跳转到大图显示
                Photo p = (Photo) v.getTag();
                ArrayList<Photo> list = new ArrayList<Photo>();
                list.add(p);
                new ImageClick(v.getContext(), list, 0).onClick(v);
                break;
            default:
                break;
        }
    }

    /** 返回当前第一个im消息的id */
    public int getFirstMessageId() {
        return mMessageList.size() > 0 ? mMessageList.get(0).mid : -1;
    }

    /** 返回当前最后一个im消息的id */
    public int getLastMessageId() {
        // Returns -1 when the list is empty. While the last message is still pending, this returns
        // Integer.MAX_VALUE.
        return mMessageList.size() > 0 ? mMessageList.get(mMessageList.size() - 1).mid : -1;
    }

    /**
     * Link span used by getView; it opens the URL in WebViewActivity through the base adapter's
     * mActivity.
     */
    private class MyURLSpan extends ClickableSpan {
        private String mUrl;

        public MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(mActivity, WebViewActivity.class);
            intent.putExtra("url", mUrl);
            mActivity.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links keep the paint's link colour but are drawn without an underline.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Shared by every challenge row. It reads the holder from the toggle button's tag and flips
     * its expandable region between shown and hidden.
     */
    private View.OnClickListener onChallengeItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof ChallengeItemViewHolder) {
                ChallengeItemViewHolder holder = (ChallengeItemViewHolder) v.getTag();
                if (holder.getExpandableRegion().getVisibility() == View.VISIBLE) {
                    holder.hideButtons();
                } else {
                    holder.showButtons();
                }
            }
        }
    };

    /**
     * Any field stays null when the inflated layout lacks that id; system rows fill only
     * contentView and sendTimeTextView.
     */
    public static class ViewHolder {

        public TextView contentView;
        public TextView sendTimeTextView;

        public RoundedImageView avatar;
        public ProgressBar progressBar;

        public QuizUpImageView contentPhoto;

        public ViewGroup richContentView;
        public TextView shareTitleView;
        public TextView shareReasonView;
        public ImageView sharePosterView;
        public View contentCover;
        public FrameLayout contentLayout;
        public TextView nameView;
        public ImageView checkIconView;

        public void fillViewHolder(View view) {
            contentView = (TextView) view.findViewById(R.id.chat_item_content);
            sendTimeTextView = (TextView) view.findViewById(R.id.chat_item_time);
            avatar = (RoundedImageView) view.findViewById(R.id.chat_item_iv_avatar);
            progressBar = (ProgressBar) view.findViewById(R.id.chat_item_pb_progress);
            contentPhoto = (QuizUpImageView) view.findViewById(R.id.chat_item_iv_photo);
            richContentView = (ViewGroup) view.findViewById(R.id.chat_item_rich_content);
            shareTitleView = (TextView) view.findViewById(R.id.chat_item_rich_info_tv_title);
            shareReasonView = (TextView) view.findViewById(R.id.chat_item_rich_info_tv_desc);
            sharePosterView = (ImageView) view.findViewById(R.id.chat_item_rich_info_iv_poster);
            contentCover = view.findViewById(R.id.chat_item_v_cover);
            contentLayout = (FrameLayout) view.findViewById(R.id.chat_item_lyt_content);
            nameView = (TextView) view.findViewById(R.id.chat_item_tv_name);
            checkIconView = (ImageView) view.findViewById(R.id.chat_item_iv_check);
        }

    }

    /**
     * Clears every message's check flag and refreshes, so all check icons disappear.
     */
    public void resetCheckedStates() {
        if (mMessageList != null) {
            for (MessageInfo msg : mMessageList) {
                msg.isChecked = false;
            }
        }
        notifyDataSetChanged();
    }

    public List<MessageInfo> getCheckedItemDatas() {
        // Returns a new list of the checked messages in current sort order, empty when none are
        // checked.
        List<MessageInfo> checkedInfos = new ArrayList<MessageInfo>();
        if (mMessageList != null) {
            for (MessageInfo mid : mMessageList) {
                if (mid.isChecked) {
                    checkedInfos.add(mid);
                }
            }
        }
        return checkedInfos;
    }
}

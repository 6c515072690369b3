/*
 * Connects SendContentActivity's view fields and click handling to its inflated layout. bind looks
 * up each of thirty views by resource id through the Finder, casts it to the field's declared type
 * and stores it on the target. Ten of those views also get a click listener that forwards to the
 * target's single onClick(View), which then switches on the view id. unbind clears the same thirty
 * fields, so bind must run after the layout is set and unbind once the views are no longer needed;
 * the activity calls them from onCreate and onDestroy.
 */
package com.brireno.quizup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Typed to T extends SendContentActivity so the same binder also serves subclasses, whose
 * inherited package-visible fields it writes directly.
 */
public class SendContentActivity$$ViewBinder<T extends SendContentActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * source is the object the Finder searches, here the activity itself as passed by
	 * ButterKnife.bind(this, this). Each lookup reuses the local view variable. A required lookup
	 * fails with an exception naming the field from its description string when the id is absent,
	 * so a layout that drops any of these ids breaks the whole bind.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.all_send_layout, "field 'allSendLayout'");
		target.allSendLayout = finder.castView(view, R.id.all_send_layout, "field 'allSendLayout'");
		// The description names both the field and onClick because this view is stored and also
		// wired to the click handler; the string is used only in the failure message.
		view = finder.findRequiredView(source, R.id.content_et, "field 'contentEt' and method 'onClick'");
		target.contentEt = finder.castView(view, R.id.content_et, "field 'contentEt'");
		// DebouncingOnClickListener lets a click through to doClick and then ignores further
		// clicks until a runnable it posts to the main thread re-enables it, so a quick double tap
		// reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				// p0 is the clicked view; target.onClick picks the action from its id, so all ten
				// wired views share this one entry point.
				target.onClick(p0);
			}
		});
		// Views without a click handler are only stored; the activity changes their visibility or
		// image later.
		view = finder.findRequiredView(source, R.id.photo_gridview, "field 'photoGridview'");
		target.photoGridview = finder.castView(view, R.id.photo_gridview, "field 'photoGridview'");
		view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
		target.pic = finder.castView(view, R.id.pic, "field 'pic'");
		view = finder.findRequiredView(source, R.id.icon_video, "field 'iconVideo'");
		target.iconVideo = finder.castView(view, R.id.icon_video, "field 'iconVideo'");
		view = finder.findRequiredView(source, R.id.pic_layout, "field 'picLayout'");
		target.picLayout = finder.castView(view, R.id.pic_layout, "field 'picLayout'");
		view = finder.findRequiredView(source, R.id.link_title, "field 'linkTitle'");
		target.linkTitle = finder.castView(view, R.id.link_title, "field 'linkTitle'");
		view = finder.findRequiredView(source, R.id.link_desc, "field 'linkDesc'");
		target.linkDesc = finder.castView(view, R.id.link_desc, "field 'linkDesc'");
		view = finder.findRequiredView(source, R.id.website, "field 'website'");
		target.website = finder.castView(view, R.id.website, "field 'website'");
		view = finder.findRequiredView(source, R.id.right_layout, "field 'rightLayout'");
		target.rightLayout = finder.castView(view, R.id.right_layout, "field 'rightLayout'");
		view = finder.findRequiredView(source, R.id.link, "field 'link'");
		target.link = finder.castView(view, R.id.link, "field 'link'");
		view = finder.findRequiredView(source, R.id.web_close_iv, "field 'webCloseIv' and method 'onClick'");
		target.webCloseIv = finder.castView(view, R.id.web_close_iv, "field 'webCloseIv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.link_web_content_layout, "field 'linkWebContentLayout'");
		target.linkWebContentLayout = finder.castView(view, R.id.link_web_content_layout, "field 'linkWebContentLayout'");
		view = finder.findRequiredView(source, R.id.topic_tv, "field 'topicTv' and method 'onClick'");
		target.topicTv = finder.castView(view, R.id.topic_tv, "field 'topicTv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.magazine_tv, "field 'magazineTv' and method 'onClick'");
		target.magazineTv = finder.castView(view, R.id.magazine_tv, "field 'magazineTv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.send_image_choose_btn, "field 'sendImageChooseBtn' and method 'onClick'");
		target.sendImageChooseBtn = finder.castView(view, R.id.send_image_choose_btn, "field 'sendImageChooseBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.send_look_choose_btn, "field 'sendLookChooseBtn' and method 'onClick'");
		target.sendLookChooseBtn = finder.castView(view, R.id.send_look_choose_btn, "field 'sendLookChooseBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.send_link_choose_btn, "field 'sendLinkChooseBtn' and method 'onClick'");
		target.sendLinkChooseBtn = finder.castView(view, R.id.send_link_choose_btn, "field 'sendLinkChooseBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.send_key_choose_btn, "field 'sendKeyChooseBtn' and method 'onClick'");
		target.sendKeyChooseBtn = finder.castView(view, R.id.send_key_choose_btn, "field 'sendKeyChooseBtn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.send_image_choose_iv, "field 'sendImageChooseIv'");
		target.sendImageChooseIv = finder.castView(view, R.id.send_image_choose_iv, "field 'sendImageChooseIv'");
		view = finder.findRequiredView(source, R.id.send_link_choose_iv, "field 'sendLinkChooseIv'");
		target.sendLinkChooseIv = finder.castView(view, R.id.send_link_choose_iv, "field 'sendLinkChooseIv'");
		view = finder.findRequiredView(source, R.id.link_item_layout, "field 'linkItemLayout'");
		// No castView here because the linkItemLayout field is declared as a plain View, which
		// findRequiredView already returns.
		target.linkItemLayout = view;
		view = finder.findRequiredView(source, R.id.head_center_title_tv, "field 'headCenterTitleTv'");
		target.headCenterTitleTv = finder.castView(view, R.id.head_center_title_tv, "field 'headCenterTitleTv'");
		view = finder.findRequiredView(source, R.id.head_right_next_tv, "field 'headRightNextTv' and method 'onClick'");
		target.headRightNextTv = finder.castView(view, R.id.head_right_next_tv, "field 'headRightNextTv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.head_left_cancel_tv, "field 'headLeftCancelTv' and method 'onClick'");
		target.headLeftCancelTv = finder.castView(view, R.id.head_left_cancel_tv, "field 'headLeftCancelTv'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.send_key_choose_iv, "field 'sendKeyChooseIv'");
		target.sendKeyChooseIv = finder.castView(view, R.id.send_key_choose_iv, "field 'sendKeyChooseIv'");
		view = finder.findRequiredView(source, R.id.send_look_choose_iv, "field 'sendLookChooseIv'");
		target.sendLookChooseIv = finder.castView(view, R.id.send_look_choose_iv, "field 'sendLookChooseIv'");
		// The id and the field name differ: R.id.FaceRelativeLayout is stored in emojiLayout,
		// which the activity later gives the text field to.
		view = finder.findRequiredView(source, R.id.FaceRelativeLayout, "field 'emojiLayout'");
		target.emojiLayout = finder.castView(view, R.id.FaceRelativeLayout, "field 'emojiLayout'");
		view = finder.findRequiredView(source, R.id.link_web_fragment, "field 'linkWebFragment'");
		target.linkWebFragment = finder.castView(view, R.id.link_web_fragment, "field 'linkWebFragment'");
		view = finder.findRequiredView(source, R.id.head_layout, "field 'headLayout'");
		target.headLayout = finder.castView(view, R.id.head_layout, "field 'headLayout'");
	}

	/**
	 * Only the field references are cleared; the listeners set in bind stay attached to the views.
	 * After this call every bound field on the target reads null, so code that runs later, such as
	 * a late callback, must not use them.
	 */
	@Override public void unbind(T target) {
		target.allSendLayout = null;
		target.contentEt = null;
		target.photoGridview = null;
		target.pic = null;
		target.iconVideo = null;
		target.picLayout = null;
		target.linkTitle = null;
		target.linkDesc = null;
		target.website = null;
		target.rightLayout = null;
		target.link = null;
		target.webCloseIv = null;
		target.linkWebContentLayout = null;
		target.topicTv = null;
		target.magazineTv = null;
		target.sendImageChooseBtn = null;
		target.sendLookChooseBtn = null;
		target.sendLinkChooseBtn = null;
		target.sendKeyChooseBtn = null;
		target.sendImageChooseIv = null;
		target.sendLinkChooseIv = null;
		target.linkItemLayout = null;
		target.headCenterTitleTv = null;
		target.headRightNextTv = null;
		target.headLeftCancelTv = null;
		target.sendKeyChooseIv = null;
		target.sendLookChooseIv = null;
		target.emojiLayout = null;
		target.linkWebFragment = null;
		target.headLayout = null;
	}
}

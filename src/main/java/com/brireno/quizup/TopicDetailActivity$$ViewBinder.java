/*
 * Binds the TopicDetailActivity's view fields to the views of its inflated layout and clears them
 * again. bind looks up each view by resource id through the ButterKnife Finder and stores it in
 * the matching field on the target, which must therefore be reachable from this package. unbind
 * sets the same twenty fields back to null, so it pairs with bind and should run only after it.
 * Adding a bound field means adding a lookup in bind and a matching null assignment in unbind.
 */
package com.brireno.quizup;

import android.view.View;

@SuppressWarnings("all")
public class TopicDetailActivity$$ViewBinder<T extends com.brireno.quizup.TopicDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with the quoted field description when the id is absent
     * from source, so a missing layout view stops binding at that field. castView converts the
     * found view to the declared field type, while fields declared as plain View are assigned
     * without a cast.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_send, "field 'ivSend'");
        target.ivSend = finder.castView(view, R.id.iv_send, "field 'ivSend'");
        view = finder.findRequiredView(source, R.id.action_bar_title, "field 'title'");
        target.title = finder.castView(view, R.id.action_bar_title, "field 'title'");
        // actionBar, back, more, menuLayout and mHeaderView are typed as View on the activity,
        // which is why these five skip castView.
        view = finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
        target.actionBar = view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = view;
        view = finder.findRequiredView(source, R.id.more, "field 'more'");
        target.more = view;
        view = finder.findRequiredView(source, R.id.menu_layout, "field 'menuLayout'");
        target.menuLayout = view;
        view = finder.findRequiredView(source, R.id.ll_master, "field 'llMasterView'");
        target.llMasterView = finder.castView(view, R.id.ll_master, "field 'llMasterView'");
        view = finder.findRequiredView(source, R.id.rl_topic_detail_head, "field 'rlHeadView'");
        target.rlHeadView = finder.castView(view, R.id.rl_topic_detail_head, "field 'rlHeadView'");
        view = finder.findRequiredView(source, R.id.head_tv, "field 'headTv'");
        target.headTv = finder.castView(view, R.id.head_tv, "field 'headTv'");
        view = finder.findRequiredView(source, R.id.topic_iv, "field 'topicIv'");
        target.topicIv = finder.castView(view, R.id.topic_iv, "field 'topicIv'");
        view = finder.findRequiredView(source, R.id.ll_start, "field 'llStart'");
        target.llStart = finder.castView(view, R.id.ll_start, "field 'llStart'");
        view = finder.findRequiredView(source, R.id.ll_looking, "field 'llLooking'");
        target.llLooking = finder.castView(view, R.id.ll_looking, "field 'llLooking'");
        view = finder.findRequiredView(source, R.id.ll_topic_detail_header_master, "field 'llTopicDetailHeaderMaster'");
        target.llTopicDetailHeaderMaster = finder.castView(view, R.id.ll_topic_detail_header_master, "field 'llTopicDetailHeaderMaster'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.tv_topic_detail_header_layout_lv, "field 'tvTopicDetailHeaderLayoutLv'");
        target.tvTopicDetailHeaderLayoutLv = finder.castView(view, R.id.tv_topic_detail_header_layout_lv, "field 'tvTopicDetailHeaderLayoutLv'");
        view = finder.findRequiredView(source, R.id.gv_topic_detail_header_master, "field 'gvTopicDetailHeaderMaster'");
        target.gvTopicDetailHeaderMaster = finder.castView(view, R.id.gv_topic_detail_header_master, "field 'gvTopicDetailHeaderMaster'");
        view = finder.findRequiredView(source, R.id.iv_topic_detail_header_master_more, "field 'ivTopicDetailHeaderMasterMore'");
        target.ivTopicDetailHeaderMasterMore = finder.castView(view, R.id.iv_topic_detail_header_master_more, "field 'ivTopicDetailHeaderMasterMore'");
        view = finder.findRequiredView(source, R.id.topic_detail_header_layout, "field 'mHeaderView'");
        target.mHeaderView = view;
        view = finder.findRequiredView(source, R.id.tv_topic_detail_header_looking, "field 'mFollowTV'");
        target.mFollowTV = finder.castView(view, R.id.tv_topic_detail_header_looking, "field 'mFollowTV'");
        view = finder.findRequiredView(source, R.id.iv_topic_detail_header_looking, "field 'mFollowIV'");
        target.mFollowIV = finder.castView(view, R.id.iv_topic_detail_header_looking, "field 'mFollowIV'");
    }

    /**
     * Nulls every field bind filled, in the same order, so the activity no longer holds the views
     * of the layout. Fields read after this point are null.
     */
    @Override public void unbind(T target) {
        target.ivSend = null;
        target.title = null;
        target.actionBar = null;
        target.back = null;
        target.more = null;
        target.menuLayout = null;
        target.llMasterView = null;
        target.rlHeadView = null;
        target.headTv = null;
        target.topicIv = null;
        target.llStart = null;
        target.llLooking = null;
        target.llTopicDetailHeaderMaster = null;
        target.progressBar = null;
        target.tvTopicDetailHeaderLayoutLv = null;
        target.gvTopicDetailHeaderMaster = null;
        target.ivTopicDetailHeaderMasterMore = null;
        target.mHeaderView = null;
        target.mFollowTV = null;
        target.mFollowIV = null;
    }
}

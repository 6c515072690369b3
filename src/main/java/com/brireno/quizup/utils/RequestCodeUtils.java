/*
 * Defines integer request and result codes as constants. All values are distinct. Most requests
 * are in the 101 to 124 range, photo and camera picks use 150 and 151, and the three previews use
 * 120 to 123. The external start codes use 140, 141 and 143, tag actions use 172 and 173, and the
 * normal request, normal result and web-to-send codes use 1000, 1001 and 1401.
 */
package com.brireno.quizup.utils;

public class RequestCodeUtils {
    public final static int REQUEST_NORMAL = 1000;// 普通请求

    public final static int RESULT_NORMAL = 1001;// 普通的返回

    public final static int REQUEST_CODE_PHOTO = 150;// 选择相片
    public final static int REQUEST_CODE_CAMERA = 151;// 相机拍照
    
    public final static int FRIENDS_INFO_CODE = 101;// 显示用户信息

    public final static int CREATE_MAGAZINE_DETAIL = 102; // 创建题库目录

    public final static int CREATE_MAGAZINE_TOPIC = 103; // 创建题库的题目

    /**
     * Shares the 101 to 119 block of single-purpose request codes, where each value is one above
     * the previous.
     */
    public final static int CREATE_MAGAZINE = 104;

    public final static int QUESTION_INFO_REEDIT = 105; // 重新编辑一道题

    public final static int PROFILE_SETTING = 106;

    public final static int UPDATE_MAGAZINE = 107; // 题材内容修改

    public final static int DELETE_MAGAZINE = 108; // 删除题材

    public final static int QUERY_MAGAZINEINFO = 109; // 题材详情

    public final static int ALL_CATEGORY = 110;// 查看所有分类

    public final static int ALL_TOPIC = 111;// 查看所有题材

    public final static int DISCUSS_CREATE = 112;// 发起讨论

    public final static int DISCUSS_DETAIL = 113;// 查看讨论详情

    public final static int DISCUSS_UPDATE = 114;// 更新优话中的问题

    public final static int ENTER_CONTRIBUTION = 115;// 去红人榜

    public final static int BACK_CONTRIBUTION = 116;// 从红人榜返回

    public final static int CREATE_QUESTION = 117; //创建题目

    public final static int JOIN_MATCH = 118; //join a match

    public final static int QUESTION_COMMENT = 119;//view question comments

    public final static int REQUEST_SEND = 124;// 全屏预览发表话题结果

    /* 添加话题的监听请求-START ---------------------------------------------------------------- */
    // 外链-预览
    public final static int REQUEST_REVIEW_LINK = 120;
    /**
     * Each preview request from 120 to 122 has a result code exactly 10 higher, here 120 and 130.
     * The vote image preview at 123 has no matching result code.
     */
    public final static int RESULT_LINK = 130;
    // 语音-预览
    public final static int REQUEST_REVIEW_VOICE = 121;
    public final static int RESULT_VOICE = 131;
    // 图片和视频-预览
    public final static int REQUEST_REVIEW_IMAGE_VIDEO = 122;
    public final static int RESULT_IMAGE_VIDEO = 132;
    // 投票图片-预览
    public final static int REQUEST_REVIEW_VOTE_IMG = 123;

    /* 添加话题的监听请求-END ------------------------------------------------------------------ */

    /* 从外跳转的~START ----------------------------------------------------------------------- */
    public final static int START_FROM_WEB = 140;
    /**
     * Value 142 is not assigned between these two and START_FROM_PICTURE.
     */
    public final static int START_FROM_TXT = 141;
    public final static int START_FROM_PICTURE= 143;
    /* 从外跳转的~END ------------------------------------------------------------------------- */


    public final static int START_TAG_COMMENT = 172;//评论标签问题
    public final static int START_TAG_EDIT_CONTENT_UPDATE = 173;//更新标签搜索



    /**
     * Stands apart from the 140 to 143 group as a four-digit value.
     */
    public final static int START_FROM_WEB_TO_SEND = 1401;// 全屏预览发表话题
}

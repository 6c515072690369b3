/*
 * Shows a shared link as a card in a feed or in the preview of a post being written: thumbnail,
 * styled title, description, source label and an optional play icon. fillData sizes the thumbnail
 * from the screen width and the picture's aspect ratio and loads the image. It renders the title
 * through parseTitle and installs gesture or click handlers according to the preview flag.
 * parseTitle turns the title into Text runs, either from a small markup wrapped in r tags or from
 * plain text with star, phone and #number# conventions, and then turns those runs into spans.
 * click routes taps to opening the link or playing video, and the handler removes the temporary
 * reveal overlay afterwards.
 */
package com.brireno.quizup.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brireno.quizup.LinkWebViewActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.VideoPlayActivity;
import com.brireno.quizup.app.QuizUpApplication;
import com.brireno.quizup.clickevent.LinkClick;
import com.brireno.quizup.clickevent.base.GISGestureListener;
import com.brireno.quizup.clickevent.base.GestureClickInterface;
import com.brireno.quizup.clickevent.base.GestureTouchListener;
import com.brireno.quizup.data.NewFriendFeedInfo;
import com.brireno.quizup.data.PostContentInfo;
import com.brireno.quizup.ui.RevealBackgroundView;
import com.brireno.quizup.utils.ImageUtils;
import com.brireno.quizup.utils.StringUtils;
import com.brireno.quizup.utils.VerticalImageSpan;
import com.brireno.quizup.viewholder.base.BaseViewHolder;
import com.brireno.util.DeviceUtils;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LinkWebViewHolder extends BaseViewHolder<NewFriendFeedInfo> implements GestureClickInterface {

    /**
     * True when the card previews a post being written. In that mode images may come from a local
     * path, plain click listeners replace gesture listeners, and the source label is cut down to
     * its scheme and host.
     */
    private boolean isSendContentView = false;

    /**
     * Single characters that the plain-text title scanner matches. A run of full stars, optionally
     * ended by one half star, becomes a rating.
     */
    private String half_star = "☆";

    private String full_star = "★";

    /**
     * Assigned by the binder, which is why these fields are package-private and not private.
     */
    @Bind(R.id.pic) SimpleDraweeView mWebImageIV;
    @Bind(R.id.link_title) TextView mLinkTitleTV;
    @Bind(R.id.link_desc) TextView mLinkDesTV;
    @Bind(R.id.website) TextView mWebSiteTV;
    @Bind(R.id.pic_layout) View picLayout;
    @Bind(R.id.icon_video) ImageView videoPlayIcon;
    @Bind(R.id.right_layout) LinearLayout rightLayout;

    public LinkWebViewHolder(Activity activity, View view, NewFriendFeedInfo data) {
        this(activity, view, data, false);
    }

    /**
     * The flag is assigned before init, so any data filling that init triggers already sees the
     * chosen mode.
     */
    public LinkWebViewHolder(Activity activity, View view, NewFriendFeedInfo data, boolean isSendContentView) {
        this.isSendContentView = isSendContentView;
        init(activity, view, data);
    }

    @Override
    protected void setupView() {
        ButterKnife.bind(this, mView);
    }

    @Override
    protected void fillData(NewFriendFeedInfo feedInfo) {
        // The whole feed item is kept in the field because click and LinkClick need it. Inside
        // this method the local variable data holds only the post content and shadows that field.
        this.data = feedInfo;
        // Without link info the whole card is hidden rather than shown with empty views.
        if (feedInfo.getPostContentInfo() != null && feedInfo.getPostContentInfo().getLinkInfo() != null) {
            PostContentInfo data = feedInfo.getPostContentInfo();
            mView.setVisibility(View.VISIBLE);
            mLinkTitleTV.setTextSize(14);
            // An empty title skips parsing and is set as it is.
            if (TextUtils.isEmpty(data.getLinkInfo().linkTitle)) {
                mLinkTitleTV.setText(data.getLinkInfo().linkTitle);
            } else {
                SpannableStringBuilder s = parseTitle(data.getLinkInfo().linkTitle);
                mLinkTitleTV.setText(s);
            }
            // LinkMovementMethod is needed so that the dial span produced by parseTitle responds
            // to taps.
            mLinkTitleTV.setMovementMethod(LinkMovementMethod.getInstance());
            mLinkDesTV.setText(data.getLinkInfo().linkDesc);

            mWebImageIV.setVisibility(View.VISIBLE);
            int width = data.getLinkInfo().linkPic != null ? data.getLinkInfo().linkPic.width : 0;
            int height = data.getLinkInfo().linkPic != null ? data.getLinkInfo().linkPic.height : 0;
            // The thumbnail width is always 114/320 of the screen width, whatever the picture's
            // own width. For example, a 360 px screen gives 128 px.
            int maxWidth = (int) ((float) DeviceUtils.getScreenWidth(mActivity) * 114f / 320f);
            width = maxWidth;
            // The picture's height is scaled by its aspect ratio: a 200x300 picture at width 128
            // gives 192. Without a picture the float division is by zero. A height of 0 then gives
            // NaN, which casts to 0, and a positive height gives infinity, which casts to
            // Integer.MAX_VALUE, so both cases fall into the clamp below.
            height = (int) ((float) height * width / (data.getLinkInfo().linkPic != null ? data.getLinkInfo().linkPic.width : 0));
            // A height above 1.70 times the width, or not positive, is clamped to 1.70 times the
            // width and the image is cropped; otherwise the picture is stretched to the exact box.
            // Example: a 100x300 picture at width 128 gives 384, which is clamped to 217.
            if (height > ((double) width * 1.70) || height <= 0) {
                height = (int) ((double) width * 1.70);
                mWebImageIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                mWebImageIV.setScaleType(ImageView.ScaleType.FIT_XY);
            }//height赋值 end
            // A title that is empty or shorter than 30 characters leaves little text beside the
            // image, so the image height is capped at twice 48 dp.
            if ((TextUtils.isEmpty(mLinkTitleTV.getText().toString()) || mLinkTitleTV.getText().length() < 30) && height >
                    2 * DeviceUtils.dip2px(mActivity, 48)) {
                height = 2 * DeviceUtils.dip2px(mActivity, 48);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWebImageIV.getLayoutParams();
            lp.width = width;
            lp.height = height;

            mWebImageIV.setLayoutParams(lp);
            // The wrapper that holds the image and the play icon gets the same width, so the icon
            // lines up with the picture.
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) picLayout.getLayoutParams();
            lp2.width = width;
            picLayout.setLayoutParams(lp2);

            if (isSendContentView) {//这个是发送帖子中的预览的情况
                if (data.getLinkInfo().linkPic != null && data.getLinkInfo().linkPic.name != null) {
                    // In preview mode, a name that is not a URL and starts with a slash is treated
                    // as a local file and shown through the application's display helper. Any
                    // other name is loaded as a remote image requested at width 320.
                    if (!StringUtils.isUrl(data.getLinkInfo().linkPic.name) && data.getLinkInfo().linkPic.name.startsWith("/")) {
                        QuizUpApplication.getInstance().display(mWebImageIV, data.getLinkInfo().linkPic.name);
                    } else {
                        displayImageWithFullUrl(mWebImageIV, ImageUtils.getFullUrl(data.getLinkInfo().linkPic.name, "width", 320));
                    }
                } else {
                    // Without a picture name, the default link icon is shown.
                    mWebImageIV.setImageResource(R.drawable.icon_plus_link_default);
                }
            } else { //这个是feed中的显示
                if (data.getLinkInfo().linkPic != null && data.getLinkInfo().linkPic.name != null) {
                    displayImageWithFullUrl(mWebImageIV, ImageUtils.getFullUrl(data.getLinkInfo().linkPic.name, "width", 320));
                } else {
                    mWebImageIV.setImageResource(R.drawable.icon_plus_link_default);
                }
            }

            // The text column is made at least as tall as the image, so the card's height follows
            // the thumbnail.
            rightLayout.setMinimumHeight(height);

            // A video URL, a video list or a source URL each makes the item playable. Player mode
            // 2 shows a pause or play icon depending on isHasPlay; other modes show the video
            // icon.
            if (!TextUtils.isEmpty(data.getVideoUrl()) || data.getVideoList() != null || !TextUtils.isEmpty(data
                    .getVideoSourceUrl())) {
                videoPlayIcon.setVisibility(View.VISIBLE);
                if (data.getVideoUsePlayer() ==2){
                    videoPlayIcon.setImageResource(data.isHasPlay()?R.drawable.icon_music_pause: R.drawable.icon_music_play);
                }else {
                    videoPlayIcon.setImageResource(R.drawable.icon_video_play);
                }
                // One listener is shared by the icon and the image, and it is built with
                // videoPlayIcon as the view. A tap on either therefore reaches click as a
                // play-icon tap.
                GestureTouchListener l = new GestureTouchListener(new GestureDetector(mActivity, new
                        GISGestureListener(mActivity, videoPlayIcon, this)));
                videoPlayIcon.setOnTouchListener(l);
                mWebImageIV.setOnTouchListener(l);
            } else {
                videoPlayIcon.setVisibility(View.GONE);
                // Views are reused, so a listener installed for an earlier playable item must be
                // cleared here.
                mWebImageIV.setOnTouchListener(null);
            }

            mWebSiteTV.setText(data.getLinkInfo().source);

            // In the feed, gestures on the card, the source and the title all reach click with
            // mView as the view, which supplies the tap coordinates that LinkClick takes. In
            // preview mode, plain LinkClick listeners with the extra flag set to true are used
            // instead.
            if (!isSendContentView) {//这个是feed中的显示
                GestureTouchListener l = new GestureTouchListener(new GestureDetector(mActivity, new
                        GISGestureListener(mActivity, mView, this)));
                mView.setOnTouchListener(l);
                mWebSiteTV.setOnTouchListener(l);
                mLinkTitleTV.setOnTouchListener(l);
            } else {//这个是发送帖子中的预览的情况
                mWebSiteTV.setOnClickListener(new LinkClick(this.data, mActivity,true));
                mLinkTitleTV.setOnClickListener(new LinkClick(this.data, mActivity,true));
                mView.setOnClickListener(new LinkClick(this.data, mActivity,true));
                if (data.getLinkInfo().source != null && data.getLinkInfo().source.indexOf("/", 9) > -1) {
                    mWebSiteTV.setText(data.getLinkInfo().source.substring(0, data.getLinkInfo().source.indexOf("/", 9)));
                }
            }

        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the text and applies one span, with the given flags, over exactly the appended
     * range.
     */
    private void append(SpannableStringBuilder ssb, CharSequence text, Object what, int flags) {
        int start = ssb.length();
        ssb.append(text);
        ssb.setSpan(what, start, ssb.length(), flags);
    }

    /**
     * Builds the title as a list of Text runs, then converts each run to spans. When no runs are
     * produced, including when the XML parse fails, it returns a builder holding the raw title.
     */
    private SpannableStringBuilder parseTitle(String linkTitle) {
        List<Text> textList = null;

        // Only a title wrapped in r tags takes the XML path; every other title goes through the
        // plain-text scanner.
        if(!TextUtils.isEmpty(linkTitle) && linkTitle.startsWith("<r>") && linkTitle.endsWith("</r>")){
            try {
                // Backspace characters are removed first because XML 1.0 does not allow them and
                // they would make the parse fail.
                if(!TextUtils.isEmpty(linkTitle) && linkTitle.contains("\b")){//排除有退格符
                    linkTitle = linkTitle.replaceAll("\b","");
                }
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // external entities are not resolved
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                SAXParser parser = factory.newSAXParser();
                LinkTitleParser p = new LinkTitleParser();
                parser.parse(new ByteArrayInputStream(("" + linkTitle).getBytes()), p);
                // LinkTitleParser collects the runs while parse runs, so the list is complete once
                // parse returns.
                textList = p.getList();
            } catch (Exception e) {
                // On failure textList stays null, and the raw title is shown.
                e.printStackTrace();
            }
        }else{
            // The plain-text scanner walks the title one character at a time. Each branch that
            // consumes several characters sets i to the last index it handled and then continues,
            // so the loop's i++ moves past that span.
            textList = new ArrayList<Text>();
            boolean firstLine = false;
            int fullCount = 0;
            int halfCount = 0;
            if (linkTitle != null && linkTitle.length() > 0) {
                for (int i = 0; i < linkTitle.length(); i++) {
                    String text = String.valueOf(linkTitle.charAt(i));
                    // The first line becomes a large txt1 run followed by a newline run, and i
                    // jumps to the line break, which the increment then skips. For example,
                    // "Title\nRest" gives txt1 "Title" and txt "\n", and scanning resumes at "R".
                    if (!firstLine) {//处理第一行
                        int firstLineEndIndex = -1;
                        for (int j = i; j < linkTitle.length(); j++) {
                            if (String.valueOf(linkTitle.charAt(j)).equals("\n")) {
                                firstLineEndIndex = j;
                                break;
                            }
                        }//end for
                        if (firstLineEndIndex == -1) {//不包含\n
                            firstLineEndIndex = linkTitle.length();
                        }
                        textList.add(new Text(Type.txt1, linkTitle.substring(0, firstLineEndIndex), -1));
                        textList.add(new Text(Type.txt, "\n", -1));
                        i = firstLineEndIndex;
                        firstLine = true;
                        continue;
                    } else if (text.equals(full_star) || text.equals(half_star)) {//处理星级
                        int endIndex = -1;
                        if (text.equals(full_star)) {
                            endIndex = linkTitle.length() - 1;
                            for (int z = i; z < linkTitle.length(); z++) {
                                if (String.valueOf(linkTitle.charAt(z)).equals(full_star)) {
                                    fullCount++;
                                } else if (String.valueOf(linkTitle.charAt(z)).equals(half_star)) {
                                    halfCount++;
                                    endIndex = z;
                                    break;
                                } else {
                                    endIndex = z;
                                    break;
                                }
                            }
                            String content = fullCount + "";
                            if (fullCount >= 5) {
                                content = "5";
                            } else if (halfCount > 0) {
                                content = content + ".5";
                            }
                            textList.add(new Text(Type.star, content, -1));
                        } else if (text.equals(half_star)) {
                            endIndex = i;
                            textList.add(new Text(Type.star, "0.5", -1));
                        }

                        if (endIndex > -1) {
                            i = endIndex;
                            continue;
                        }
                    }

                    // The phone prefix takes the rest of its line as a phone run, followed by a
                    // newline run. The phone run later becomes a dial link.
                    if (i < linkTitle.length() - 3 && String.valueOf(linkTitle.charAt(i)).equals("电") && linkTitle.substring(i, i + 3).equals("电话：")) {//电话：
                        int telEndIndex = -1;
                        for (int j = i; j < linkTitle.length(); j++) {
                            if (String.valueOf(linkTitle.charAt(j)).equals("\n")) {
                                telEndIndex = j;
                                break;
                            }
                        }

                        if (telEndIndex <= -1) {
                            telEndIndex = linkTitle.length();
                        }

                        textList.add(new Text(Type.txt, "电话：", -1));
                        textList.add(new Text(Type.phone, linkTitle.substring(i + 3, telEndIndex), -1));
                        textList.add(new Text(Type.txt, "\n", -1));
                        i = telEndIndex;

                        continue;
                    }

                    // A number between two # signs, such as "#8.5#", becomes the red run "8.5"
                    // without the signs. If the enclosed text is not a signed decimal, or there is
                    // no closing #, the # stays an ordinary character.
                    if (text.equals("#")) {//处理红色文字
                        int endRedColorText = -1;
                        for (int j = i + 1; j < linkTitle.length(); j++) {
                            if (String.valueOf(linkTitle.charAt(j)).equals("#")) {
                                endRedColorText = j;
                                break;
                            }
                        }

                        if (endRedColorText > -1) {
                            String score = linkTitle.substring(i + 1, endRedColorText);
                            score = score.trim();
                            if (score.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$")) {
                                textList.add(new Text(Type.txt, score, mActivity.getResources().getColor(R.color.red)));
                                i = endRedColorText;
                                continue;
                            }
                        }
                    }

                    // Every other character becomes its own one-character run.
                    textList.add(new Text(Type.txt, text, -1));
                }
            }
        }

        SpannableStringBuilder builder;
        if (textList != null && textList.size() > 0) {
            builder = new SpannableStringBuilder();
            for (final Text t : textList) {
                ForegroundColorSpan colorSpan = null;
                AbsoluteSizeSpan textSizeSpan = null;
                ClickableSpan clickableSpan = null;
                // txt1 runs get the 22pt size. All other runs except stars get 20pt, including
                // runs whose markup tag set no type.
                if (t.type == Type.txt1) {
                    textSizeSpan = new AbsoluteSizeSpan
                            (mActivity.getResources().getDimensionPixelSize(R.dimen.text_size_22pt));
                }else if (t.type != Type.star) {
                    textSizeSpan = new AbsoluteSizeSpan
                            (mActivity.getResources().getDimensionPixelSize(R.dimen.text_size_20pt));
                }
                if (t.color != -1) {
                    colorSpan = new ForegroundColorSpan(t.color);
                }

                if (t.type == Type.phone) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Uri uri = Uri.parse("tel:" + t.content);
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            mActivity.startActivity(intent);
                        }
                    };
                }

                // A star run always renders as five images. For "3.5" that is three red stars, one
                // half star and one grey star. Each image replaces a placeholder character, and j
                // counts the images drawn so far so that the grey loop fills up to five. Values
                // above 5 are capped at five red stars.
                if (t.type == Type.star) {
                    float star = Float.parseFloat(t.content);
                    Drawable drawable;
                    int j = 0;
                    for (int i = 0; i < (((int) star > 5) ? 5 : (int) star); i++) {
                        drawable = mActivity.getResources().getDrawable(R.drawable.icon_star_red);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        append(builder, i + "", new VerticalImageSpan(mActivity, drawable, false));
                        j++;
                    }//end for

                    if (star - (int) star > 0) {
                        j++;
                        drawable = mActivity.getResources().getDrawable(R.drawable.icon_star_half);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        append(builder, "3", new VerticalImageSpan(mActivity, drawable, false));
                    }

                    for (int i = j; i < 5; i++) {
                        drawable = mActivity.getResources().getDrawable(R.drawable.icon_star_grey);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        append(builder, i + "", new VerticalImageSpan(mActivity, drawable, false));
                    }

                } else {//其他类型的text
                    // Every other run gets its size, colour and click spans over its content.
                    append(builder, t.content, textSizeSpan, colorSpan, clickableSpan);
                }

                if (!TextUtils.isEmpty(t.content) && t.content.endsWith("\n")) {
                }
            }//end for
        } else {
            builder = new SpannableStringBuilder(linkTitle);
        }

        return builder;
    }

    /**
     * Every span passed in covers the appended text with SPAN_EXCLUSIVE_EXCLUSIVE, so text
     * appended later does not take on those spans.
     */
    public SpannableStringBuilder append(SpannableStringBuilder builder, CharSequence text, Object... what) {
        int start = builder.length();
        builder.append(text);
        if (what != null && what.length > 0) {
            for (Object o : what) {
                builder.setSpan(o, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }//end for
        }//end if
        return builder;
    }

    /**
     * One styled run of the title. A color of -1 means no colour span is added.
     */
    static class Text {
        int color = -1;
        String content;
        Type type;

        public Text() {
        }

        public Text(Type t, String con, int color) {
            this.type = t;
            this.content = con;
            this.color = color;
        }
    }

    /**
     * The run kinds are a star rating, normal text, a dialable phone number and the larger first
     * line.
     */
    enum Type {
        star, txt, phone, txt1;
    }

    /**
     * SAX handler for the markup wrapped in r tags. Each element other than r starts a new Text,
     * whose type comes from its tag (t1, t, s or tel) and whose colour comes from its c attribute.
     * Character data collects in builder and becomes the run's content when the element ends.
     */
    class LinkTitleParser extends DefaultHandler {
        List<Text> textList;
        Text t;
        private StringBuilder builder;

        public List<Text> getList() {
            return this.textList;
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            this.textList = new ArrayList<Text>();
            this.builder = new StringBuilder();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws
                SAXException {
            String tagName;
            // Uses the local name when the parser reports one and the qualified name otherwise.
            // Tags are matched case-insensitively.
            if (localName.length() != 0) {
                tagName = localName;
            } else {
                tagName = qName;
            }//end if

            tagName = tagName.toLowerCase().trim();

            if (!tagName.equals("r")) {
                t = new Text();
                if (tagName.equals("t1")) {//第一行
                    t.type = Type.txt1;
                } else if (tagName.equals("t")) {//正常text
                    t.type = Type.txt;
                } else if (tagName.equals("s")) {//星级
                    t.type = Type.star;
                } else if (tagName.equals("tel")) {
                    t.type = Type.phone;
                }

                // Only red, blue and black are recognised; any other value leaves the colour at
                // -1.
                String c = attributes.getValue("c");
                if (!TextUtils.isEmpty(c)) {
                    if (TextUtils.equals(c, "red")) {
                        t.color = mActivity.getResources().getColor(R.color.red);
                    } else if (TextUtils.equals(c, "blue")) {
                        t.color = Color.parseColor("#619acf");
                    } else if (TextUtils.equals(c, "black")) {
                        t.color = Color.parseColor("#555555");
                    }
                }

                // Clears text left from earlier elements, so content holds only this element's
                // characters.
                builder.setLength(0);
            }

        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            // characters can be called several times for one element, so each piece is appended
            // rather than assigned.
            builder.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            String tagName = (localName.length() != 0) ? localName : qName;
            tagName = tagName.toLowerCase().trim();
            // Each closing tag other than r emits exactly one run.
            if (!tagName.equals("r")) {
                t.content = builder.toString();
                textList.add(t);
            }
        }

    }

    /**
     * GISGestureListener calls this with the view it was built for and the tap coordinates. Taps
     * on the card, the source or the title open the link through LinkClick. Play-icon taps depend
     * on the player mode: 1 plays a reveal from the tap point and then starts VideoPlayActivity, 0
     * opens the video URL in LinkWebViewActivity, and 2 does nothing here.
     */
    @Override
    public void click(View v, int x, int y) {
        if (v == mView || v == mWebSiteTV || v == mLinkTitleTV) {
            new LinkClick(data, mActivity, x, y, handler).onClick(null);
        } else if (v == videoPlayIcon) {
            if (data.getPostContentInfo().getVideoUsePlayer() == 1) {
                // A full-screen overlay is added to the window's decor view and expands from the
                // tap point over 600 ms.
                final RevealBackgroundView view = new RevealBackgroundView(mActivity);
                view.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
                view.setBackgroundColor(Color.TRANSPARENT);
                view.setOrientation(LinearLayout.VERTICAL);
                view.setWidth(DeviceUtils.getScreenWidth(mActivity));
                view.setHeight(DeviceUtils.getScreenHeight(mActivity));

                int[] startingLocation = new int[2];
                view.setFILL_TIME(600);
                startingLocation[0] = x;
                startingLocation[1] = y;
                view.setOnStateChangeListener(new RevealBackgroundView.OnStateChangeListener() {
                    @Override
                    public void onStateChange(int state) {
                        // At state 2 the video activity starts with no transition animation. The
                        // overlay is removed 500 ms later through the handler, so it still covers
                        // the screen while the new activity appears.
                        if (state == 2) {
                            Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                            intent.putExtra("video_url", data.getPostContentInfo().getVideoUrl());
                            intent.putExtra("link", data.getPostContentInfo().getLinkInfo().link);
                            intent.putExtra("video_source_url", data.getPostContentInfo().getVideoSourceUrl());
                            intent.putExtra("video_url_list", data.getPostContentInfo().getVideoList());
                            intent.putExtra("title", data.getPostContentInfo().getLinkInfo().getTitle());
                            intent.putExtra("new_feed_info", (Serializable) data);
                            mActivity.startActivity(intent);
                            mActivity.overridePendingTransition(0, 0);
                            handler.sendMessageDelayed(handler.obtainMessage(1, view), 500);
                        }
                    }
                });
                view.startFromLocation(startingLocation);

                ((ViewGroup) mActivity.getWindow().getDecorView()).addView(view);

            } else if (data.getPostContentInfo().getVideoUsePlayer() == 0) {
                Intent intent = new Intent(mActivity, LinkWebViewActivity.class);
                intent.putExtra("url", data.getPostContentInfo().getVideoUrl());
                intent.putExtra("videoAutoClick", data.getPostContentInfo().getVideoAutoClick());
                mActivity.startActivity(intent);
            } else if (data.getPostContentInfo().getVideoUsePlayer() == 2) {
            }
        }
    }

    /**
     * Builds a fixed prefix followed by the site name. The prefix is grey; the name is blue, has
     * no underline and opens webSite in LinkWebViewActivity when tapped. Flag value 33 is
     * SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private SpannableString getSpanStr(String webName, final String webSite) {
        String txt1 = "来自";
        String txt2 = " " + webName;
        SpannableString spanString = new SpannableString(txt1 + txt2);
        ForegroundColorSpan txtColor = new ForegroundColorSpan(mActivity.getResources().getColor(R.color
                .color_val_999999));
        ForegroundColorSpan atTxtColor = new ForegroundColorSpan(mActivity.getResources().getColor(R.color
                .color_val_619acf));

        int index1 = txt1.length();
        spanString.setSpan(txtColor, 0, index1, 33);
        spanString.setSpan(atTxtColor, index1, index1 + txt2.length(), 33);

        spanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mActivity, LinkWebViewActivity.class);
                        intent.putExtra("url", webSite);
                        intent.putExtra("search_content", webSite);
                        mActivity.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, index1, index1 + txt2.length(), 33);

        return spanString;
    }

    /**
     * Removes the click listeners that preview mode installs; touch listeners set in feed mode
     * remain.
     */
    public void disableClickEvent() {
        mWebSiteTV.setOnClickListener(null);
        mLinkTitleTV.setOnClickListener(null);
        mView.setOnClickListener(null);
    }

    /**
     * Removes the reveal overlay when a message with what equal to 1 arrives, taking the view from
     * msg.obj. The no-argument constructor ties the handler to the looper of the thread that
     * builds the holder.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                ((ViewGroup) mActivity.getWindow().getDecorView()).removeView((View) msg.obj);
            }
        }
    };

}

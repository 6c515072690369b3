/*
 * Ranking prompt dialog. When a city name is set, it shows the formatted city ranking text; when a
 * playing topic is set, it shows a button that opens ExpertRankingActivity for that topic. Both
 * values are public fields, set through the setters before the view is created. Tapping the panel
 * outside the button dismisses the dialog.
 */
package com.brireno.quizup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireno.log.Logger;
import com.brireno.quizup.ExpertRankingActivity;
import com.brireno.quizup.R;
import com.brireno.quizup.data.Topic;
import com.brireno.quizup.misc.UmengUtils;
import com.brireno.ui.ToastUtils;

public class DialogFirstFragment extends DialogFragment
{
    private static final Logger LOG = Logger.getLogger(DialogFirstFragment.class);
    
    /**
     * When null, the ranking button is hidden; otherwise it is passed as the "topic" extra.
     */
    public Topic playingTopic;
    public String mCityName;
   
    public void setPlayingTopic(Topic playingTopic) {
        this.playingTopic = playingTopic;
    }
    
    public void setCityName(String cityName) {
        this.mCityName = cityName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE, theme = R.style.dialog;
        setStyle(style, theme);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mPanel = inflater.inflate(R.layout.dialog_fragment_first, container,
                false);
        ImageView view = (ImageView)mPanel.findViewById(R.id.dialog_first_content_iv);
        
        TextView view1 = (TextView)mPanel.findViewById(R.id.dialog_first_title_tv);
        
        TextView contentView = (TextView)mPanel.findViewById(R.id.dialog_first_content_tv);
        
        Button rankBtn = (Button)mPanel.findViewById(R.id.dialog_first_btn);
        // Button visibility follows playingTopic as it stands when the view is created.
        if(playingTopic == null){
            rankBtn.setVisibility(View.GONE);
        }else{
            rankBtn.setVisibility(View.VISIBLE);
        }
        
        if (!TextUtils.isEmpty(mCityName)) {
            // The city is substituted into the rank_today_city format string. The text view is
            // hidden when there is no city or the result is empty.
            String rankTips = getResources().getString(R.string.rank_today_city, mCityName);
            if(!TextUtils.isEmpty(rankTips)){
                contentView.setText(rankTips);
                contentView.setVisibility(View.VISIBLE);
            }else{
                contentView.setVisibility(View.GONE);
            }
        } else {
            contentView.setVisibility(View.GONE);
        }
        
        rankBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The ranking event is recorded on every tap, even when the toast branch runs
                // instead of opening the ranking.
                UmengUtils.onEventInMainActivityFragment(getActivity(), "EVENT_RANKING");
                
                // Rechecks the topic at click time. With no topic, a no-data toast is shown and
                // the dialog stays open.
                if(playingTopic!=null) {
                    Intent dayIntent = new Intent(DialogFirstFragment.this.getActivity(), 
                            ExpertRankingActivity.class);
                    dayIntent.putExtra("topic", playingTopic);
                    DialogFirstFragment.this.getActivity().startActivity(dayIntent);
                    dismiss();
                }else{
                    ToastUtils.showToast(DialogFirstFragment.this.getActivity(), R.string.no_data);
                }
            }
        });
        
        // The listener sits on the root panel, so a tap on any part of the panel without its own
        // click handler closes the dialog.
        mPanel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        return mPanel;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

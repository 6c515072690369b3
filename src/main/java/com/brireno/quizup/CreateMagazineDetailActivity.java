/*
 * Single-field text editor for a magazine's name or description, chosen by the "type" extra and
 * prefilled from "str". Length is measured by calculateLength, where ASCII characters count half,
 * and is capped at 10 for names and 50 for descriptions. Above API 11 a TextWatcher trims the text
 * live as it is typed. On API 11 and below the cap is checked only when saving. Saving returns the
 * trimmed text and its type with RESULT_OK.
 */
package com.brireno.quizup;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brireno.NetworkRequestBaseActivity;
import com.brireno.net.Response;
import com.brireno.net.ServerInfo;

public class CreateMagazineDetailActivity extends NetworkRequestBaseActivity<Void> implements View.OnClickListener {
    private View mLeftBtn;
    private View mRightBtn;
	private TextView mRightBtnText;
	private TextView mTitle;
	private String type;
	EditText mEditText;
	private String content;
	/**
	 * Static limit that initView sets to the current field's cap before the watcher or the save
	 * check reads it.
	 */
	static int MAX_COUNT = 10;
	private boolean isVersionUnder4 = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_Sherlock);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_magazine_detail_activity);
        getSupportActionBar().hide();
        type = getIntent().getStringExtra("type");
        content = getIntent().getStringExtra("str");
        // This flag chooses between live truncation and a check on save.
        if(Build.VERSION.SDK_INT <= 11){
        	isVersionUnder4 = true;
        }else{
        	isVersionUnder4 = false;
        }
        initView();
    }
	private void initView() {
        mLeftBtn = findViewById(R.id.two_header_bar_left_layout);
        mRightBtn = findViewById(R.id.two_header_bar_right_layout);
        mRightBtnText = (TextView) findViewById(R.id.two_header_bar_right_tv);
        mRightBtnText.setTextColor(getResources().getColor(R.color.text_button_yellow));
        mTitle = (TextView) findViewById(R.id.header_bar_tv_title);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        if(type.equals("name")){
        	mEditText = (EditText)findViewById(R.id.magazine_name);
        	mEditText.setVisibility(View.VISIBLE);
        	MAX_COUNT = 10;
        	if(!isVersionUnder4){
        		mEditText.addTextChangedListener(mTextWatcher);
        	}
        	// The text is set after the watcher is attached, so an over-long prefilled value is
        	// trimmed at once.
        	mEditText.setText(content);
        	mEditText.setSelection(content.length());
        	mTitle.setText(getResources().getString(R.string.profile_add_magazine_detail_name));
        }else if(type.equals("des")){
        	mEditText = (EditText)findViewById(R.id.magazine_des);
        	mEditText.setVisibility(View.VISIBLE);
        	MAX_COUNT = 50;
        	// 限制编辑的字数
        	if(!isVersionUnder4){
        		mEditText.addTextChangedListener(mTextWatcher);
        	}
        	mEditText.setText(content);
        	mEditText.setSelection(content.length());
        	mTitle.setText(getResources().getString(R.string.profile_add_magazine_detail_des));
        }
    }

	@Override
	public void onResponseSucceed(Response<Void> response) {

	}

	@Override
	public void onLoading(long count, long current) {

	}

	@Override
	public void afterResponseEnd() {

	}

	@Override
	public ServerInfo getRequestServerInfo() {
		return null;
	}
	
	TextWatcher mTextWatcher = new TextWatcher(){

	    private int editStart;
	    private int editEnd;

	    @Override
	    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	    }

	    @Override
	    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	    }

	    @Override
	    public void afterTextChanged(Editable editable) {
	        // The cursor marks where to cut: characters just before it are deleted one at a time.
	        // If the cursor is at the start while the text is over the limit, cutting moves to the
	        // end instead.
	        editStart = mEditText.getSelectionStart();
	        editEnd = mEditText.getSelectionEnd();
	        if (editStart <= 0 && calculateLength(editable.toString()) > MAX_COUNT) {
	            editStart = editable.length();
	            editEnd = editable.length();
	        }

	        // 先去掉监听器，否则会出现栈溢出
	        mEditText.removeTextChangedListener(mTextWatcher);

	        // Example with a limit of 10: 21 ASCII letters weigh 10.5, which rounds to 11, so one
	        // letter is removed, leaving 20 with a weight of 10.
	        while (calculateLength(editable.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
	            editable.delete(editStart - 1, editEnd);
	            editStart--;
	            editEnd--;
	        }
	        // Text and cursor are reset before the listener is re-added, so the cursor stays where
	        // the cut ended.
	        mEditText.setText(editable);
	        mEditText.setSelection(editStart);
	        mEditText.addTextChangedListener(mTextWatcher);
	    }
	};

	// 计算文本字符的长度
	long calculateLength(CharSequence c) {
	    // Character codes 1 to 126 weigh 0.5 and all others weigh 1, and the sum is rounded half
	    // up. Example: "ab" plus two CJK characters gives 1 + 2 = 3.
	    double len = 0;
	    for (int i = 0; i < c.length(); i++) {
	        int tmp = (int) c.charAt(i);
	        if (tmp > 0 && tmp < 127) {
	            len += 0.5;
	        } else {
	            len++;
	        }
	    }
	    return Math.round(len) ;
	}
	
	@Override
	public void onClick(View v) {
		if (v == mLeftBtn) {
			finish();
		} else if (v == mRightBtn) {
			// Both branches return trimmed text, and blank input keeps the screen open. On API 11
			// and below the length cap is enforced here with an error toast instead of by the
			// watcher.
			String str = "";
			if(type.equals("name")){
				if(mEditText.getText().toString().trim().equals("")){
					Toast.makeText(this, getResources().getString(R.string.profile_add_magazine_detail_name_empty_tips), Toast.LENGTH_SHORT).show();
					return;
				}else{
					if(isVersionUnder4){
						if(calculateLength(mEditText.getText().toString().trim()) > MAX_COUNT){
							Toast.makeText(this, getResources().getString(R.string.profile_add_magazine_detail_name_error_tips), Toast.LENGTH_SHORT).show();
							return;
						}
						str = mEditText.getText().toString().trim();
					}else{
						str = mEditText.getText().toString().trim();
					}
				}
			}else if(type.equals("des")){
				if(mEditText.getText().toString().trim().equals("")){
					Toast.makeText(this, getResources().getString(R.string.profile_add_magazine_detail_des_empty_tips), Toast.LENGTH_SHORT).show();
					return;
				}else{
					if(isVersionUnder4){
						if(calculateLength(mEditText.getText().toString().trim()) > MAX_COUNT){
							Toast.makeText(this, getResources().getString(R.string.profile_add_magazine_detail_des_error_tips), Toast.LENGTH_SHORT).show();
							return;
						}
						str = mEditText.getText().toString().trim();
					}else{
						str = mEditText.getText().toString().trim();
					}
				}
			}
			
			// The launching intent is reused as the result, so the caller reads "type" to learn
			// which field "str" fills.
			Intent intent = getIntent();  
			Bundle bundle = new Bundle();
			bundle.putString("type", type);
			bundle.putString("str", str);
            intent.putExtras(bundle); 
            setResult(RESULT_OK, intent);
			finish();
		}
	}

}

/*
 * A search input bar that inflates a layout into itself, with a keyword EditText, a loading
 * ProgressBar that starts hidden and a clear button. Each text change shows or hides the clear
 * button and tells the keyword listener either the new text or that the field was cleaned. An
 * Enter key-up, or a click on the search button, passes the current keyword to the submit
 * listener. The background setters and setMargin act on the inflated root view, not on this frame.
 * init reads rootLayoutId, and both constructors call init, so setRootLayoutId only matters if
 * init runs again.
 */
package com.brireno.quizup.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.brireno.log.Logger;
import com.brireno.quizup.R;

public class SearchBar extends FrameLayout implements TextWatcher, View.OnClickListener, View.OnKeyListener {
	private static final Logger LOG = Logger.getLogger(SearchBar.class);

	private int rootLayoutId = R.layout.search_bar;

	private View mRootView;

	private EditText mSearchText;

	private ProgressBar mLoadingBar;

	private ImageButton mCleanButton;

	private OnSearchKeywordChangeListener mSearchKeywordChangeListener;

	private OnSubmitListener submitListener;
	
	private boolean cleanBtnEnable = true;

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SearchBar(Context context) {
		super(context);
		init(context);
	}

	protected void init(Context context) {
		// Inflating with this as parent but without attaching gives the root layout params made by
		// this FrameLayout, which are MarginLayoutParams; setMargin relies on that.
		mRootView = LayoutInflater.from(context).inflate(rootLayoutId, this, false);
		addView(mRootView);

		mSearchText = (EditText) findViewById(R.id.search_bar_et_keyword);
		mSearchText.setTextColor(Color.parseColor("#000000"));
		// Removing first keeps the watcher from being registered twice if init runs again.
		mSearchText.removeTextChangedListener(this);
		mSearchText.addTextChangedListener(this);
		mSearchText.setOnKeyListener(this);

		mLoadingBar = (ProgressBar) findViewById(R.id.search_bar_pb_searching);
		mLoadingBar.setVisibility(View.GONE);

		mCleanButton = (ImageButton) findViewById(R.id.search_bar_btn_clean);
		mCleanButton.setOnClickListener(this);
	}

	public void setSearchHint(int hintResId) {
		mSearchText.setHint(hintResId);
	}

	public void setOnSearchKeywordChangeListener(OnSearchKeywordChangeListener listener) {
		mSearchKeywordChangeListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LOG.d("onFinishInflate");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String newText = "";
		if (s != null) {
			newText = s.toString();
		}

		// A null Editable counts as empty. Non-empty text shows the clear button, if enabled, and
		// reports the text. Empty text hides the button and reports the clean.
		if (TextUtils.isEmpty(newText) == false) {
			if(cleanBtnEnable)
				mCleanButton.setVisibility(VISIBLE);
			if (mSearchKeywordChangeListener != null) {
				mSearchKeywordChangeListener.afterSearchKeywordChanged(newText);
			}
		} else {
			if(cleanBtnEnable)
				mCleanButton.setVisibility(GONE);
			if (mSearchKeywordChangeListener != null) {
				mSearchKeywordChangeListener.onSearchKeywordCleaned();
			}
		}
	}

	public EditText getSearchEditText() {
		return mSearchText;
	}

	public String getSearchKeyword() {
		// Returns "" when the edit text is absent.
		if (mSearchText != null) {
			return mSearchText.getText().toString();
		}
		return "";
	}

	public void clear() {
		if (mSearchText != null) {
			mSearchText.setText("");
		}
	}

	public ProgressBar getLoadingBar() {
		return mLoadingBar;
	}

	@Override
	public void setBackgroundColor(int color) {
		// All three background setters go to the inflated root, so the frame itself keeps no
		// background.
		mRootView.setBackgroundColor(color);
	}

	@Override
	public void setBackgroundDrawable(Drawable d) {
		mRootView.setBackgroundDrawable(d);
	}

	@Override
	public void setBackgroundResource(int resid) {
		mRootView.setBackgroundResource(resid);
	}

	public void setMargin(int left, int top, int right, int bottom) {
		MarginLayoutParams mlp;
		if (mRootView.getLayoutParams() == null) {
			mlp = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}else{
			// Only positive values are written; zero or negative keep the current margin. For
			// example, setMargin(0, 8, 0, 0) changes the top margin alone.
			mlp = (MarginLayoutParams) mRootView.getLayoutParams();
		}
		
		if (left > 0) {
			mlp.leftMargin = left;
		}
		if (top > 0) {
			mlp.topMargin = top;
		}
		if (right > 0) {
			mlp.rightMargin = right;
		}
		if (bottom > 0) {
			mlp.bottomMargin = bottom;
		}
		mRootView.setLayoutParams(mlp);
	}

	public void setRootLayoutId(int rootLayoutId) {
		this.rootLayoutId = rootLayoutId;
	}

	@Override
	public void onClick(View v) {
		// Only the clean button is registered with this listener here. The search-button case runs
		// only for a view that a caller gives this listener.
		switch (v.getId()) {
		case R.id.search_bar_search_btn:
			if (submitListener == null) {
				// The keyboard is hidden only after onSubmit returns; with no submit listener the
				// click throws and the keyboard stays up.
				throw new NullPointerException("the OnSubmitListener should not be null");
			} else {
				submitListener.onSubmit(getSearchKeyword());// 触发搜索
			}
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.search_bar_btn_clean:
			// Setting empty text goes through afterTextChanged, which hides the button and calls
			// onSearchKeywordCleaned.
			mSearchText.setText("");
			break;
		}

	}

	/**
	 * After this, typing no longer toggles the clear button or notifies the keyword listener.
	 */
	public void stopWatchingTextChange() {
		if (mSearchText != null) {
			mSearchText.removeTextChangedListener(this);
		}
	}

	public void setOnSubmitListener(OnSubmitListener submitListener) {
		this.submitListener = submitListener;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Without a submit listener, no key is consumed. Only the Enter key-up submits and returns
		// true; the Enter key-down returns false.
		boolean handled = false;
		if (null != submitListener) {
			// 当键盘回车事件触发并且按键已弹起时
			if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
				submitListener.onSubmit(getSearchKeyword());// 触发搜索
				handled = true;
			}
		}

		return handled;
	}

	public interface OnSearchKeywordChangeListener {
		void afterSearchKeywordChanged(String keyword);

		void onSearchKeywordCleaned();
	}

	/**
	 * 提交监听
	 */
	public interface OnSubmitListener {
		void onSubmit(String keyword);
	}

	/**
	 * The argument is stored as is. True lets afterTextChanged toggle the clear button; false
	 * leaves its visibility as it is.
	 */
	public void setCleanButtonEnable(boolean cleanBtnDisable) {
		this.cleanBtnEnable = cleanBtnDisable;
	}
}

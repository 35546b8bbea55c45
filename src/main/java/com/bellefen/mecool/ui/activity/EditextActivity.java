/*
 * Shows a bottom input box for writing a comment or reply, opening the keyboard at once and
 * returning the text together with the context it was started with. initView copies that context
 * from intent extras and focuses the input; initListener handles taps on the background and on
 * send. Hiding the keyboard, tapping the background or sending all finish the activity.
 */
package com.bellefen.mecool.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.util.MeCoolToast;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.utils.EditTextViewUtils;

public class EditextActivity extends BaseActivity {
	private EditTextViewUtils ett_bottom_input;
	private LinearLayout ll_bottom_input;
	private LinearLayout ll_editext_black;
	private LinearLayout ll_send_message;
	private int item_level;
	private int from;
	private String one_name;
	private int position;
	private int one_name_id;
	private EditTextViewUtils.OnKeyBoardHideListener listener;
	private int item_commentid;
	private int item_parentid;
	
	@Override
	protected boolean showTitleBar() {
		return false;
	}
	
	/**
	 * Both overrides replace enter and exit transitions with anim_none, so the input appears over
	 * the previous screen without motion.
	 */
	@Override
	protected void startAnim() {
		overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
	}
	@Override
	protected void finishAnim(){
		overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
	}
	

	@Override
	protected BasePresenter getPresenter() {
		return null;
	}


	@Override
	protected void initData() {

	}


	@Override
	protected void initView() {
		// Missing int extras default to 0; each value is passed back unchanged in the result.
		item_level = getIntent().getIntExtra("item_level", 0);
		from = getIntent().getIntExtra("from", 0);
		one_name = getIntent().getStringExtra("one_name");
		one_name_id = getIntent().getIntExtra("one_name_id", 0);
		position = getIntent().getIntExtra("position", 0);
		item_commentid = getIntent().getIntExtra("item_commentid", 0);
		item_parentid = getIntent().getIntExtra("item_parentid", 0);

		ett_bottom_input = findViewById(R.id.ett_bottom_input);
		ll_bottom_input = findViewById(R.id.ll_bottom_input);
		ll_editext_black = findViewById(R.id.ll_editext_black);
		ll_send_message = findViewById(R.id.ll_send_message);
		// Any level other than 1 shows a reply hint addressed to one_name.
		if(item_level != 1){
			ett_bottom_input.setHint("reply "+one_name);
		}
		// Finishing on keyboard hide means dismissing the keyboard cancels the comment.
		listener = new EditTextViewUtils.OnKeyBoardHideListener() {
			@Override
			public void onKeyHide() {
				finish();
			}
		};
		ett_bottom_input.setOnKeyBoardHideListener(listener);
		ett_bottom_input.setFocusable(true);//输入框获取焦点
		ett_bottom_input.setFocusableInTouchMode(true);
		ett_bottom_input.requestFocus(); 
		KeyboardUtils.showSoftInput(ett_bottom_input);
	}

	@Override
	protected void initListener() {
		ll_editext_black.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyboardUtils.hideSoftInput(ett_bottom_input);
				finish();
			}
		});
		ll_send_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Limits use the trimmed text: "   " counts as 0 and shows the enter-comment
				// toast, 1001 non-blank characters show the maximum toast. item_content still
				// carries the untrimmed text.
				if(ett_bottom_input.getText().toString().trim().length() == 0){
					MeCoolToast.showShort(R.string.enter_comment);
				}else if(ett_bottom_input.getText().toString().trim().length() > 1000){
					MeCoolToast.showShort(R.string.maximum);
				}else{
					Intent intent = new Intent();
					intent.putExtra("from", from);
					intent.putExtra("item_level", item_level);
					intent.putExtra("one_name", one_name);
					intent.putExtra("one_name_id", one_name_id);
					intent.putExtra("position", position);
					intent.putExtra("item_content", ett_bottom_input.getText().toString());
					intent.putExtra("item_commentid", item_commentid);
					intent.putExtra("item_parentid", item_parentid);
					// The result code is Constant.REQ_COMMENT_ON_RETURN rather than RESULT_OK, so
					// the caller must compare against that constant.
					setResult(Constant.REQ_COMMENT_ON_RETURN, intent);
					KeyboardUtils.hideSoftInput(ett_bottom_input);
					finish();
				}
			}
		});
	}

	


	@Override
	public void finish(){
		super.finish();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_editext;
	}
}

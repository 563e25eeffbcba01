/*
 * Creates a new list from a title that the user types. The right header button wraps the text as
 * JSON {"title": ...} and passes it to the presenter, or shows a toast when the text is empty. On
 * success it posts CreateDramaEvent(true), sets result code 1 and closes. On failure it shows the
 * message and stays open, so the user can try again.
 */
package com.velvenia.neets.module.inventory;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.model.event.CreateDramaEvent;
import com.velvenia.neets.module.inventory.contract.CreateInventoryContract;
import com.velvenia.neets.module.inventory.model.CreateInventoryModel;
import com.velvenia.neets.module.inventory.presenter.CreateInventoryPresenter;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CreateNewDramaActivity extends BaseMvpActivity<CreateInventoryPresenter, CreateInventoryModel> implements
		CreateInventoryContract.View{
	@BindView(R.id.public_heder_left)
	LinearLayout publicHederLeft;
	@BindView(R.id.drama_edit_text)
	EditText dramaEditText;
	@BindView(R.id.public_header_title)
	TextView publicHeaderTitle;
	@BindView(R.id.public_header_right)
	Button publicHeaderRight;
	@Override
	protected int getContentView() {
		return R.layout.activity_create_new_drama;
	}

	@Override
	protected void initComponent() {

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		publicHeaderTitle.setText("新建清单");
	}

	@Override
	public void initPresenter() {
		mPresenter.setVM(this, mModel);
	}

	@Override
	protected void initInject() {
		getActivityComponent().inject(this);
	}

	@OnClick({R.id.public_heder_left, R.id.public_header_right})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.public_heder_left:
				finish();
				break;
			case R.id.public_header_right:
				// Empty text never reaches the presenter; only the toast below is shown.
				if (StringUtil.isNotEmpty(dramaEditText.getText().toString())){
					//生成清单的请求
					Map<String,String> map = new HashMap<>();
					map.put("title",dramaEditText.getText().toString());
					mPresenter.createInventory(GsonUtil.getInstance().toJson(map));
				}else {
					CustomToastView.showToast(mContext,"清单名称不能为空");
				}
				break;
		}
	}

	//请求失败
	@Override
	public void returnFail(String msg) {
		CustomToastView.showToast(mContext,msg);
	}

	//返回清单生成结果  这里直接关闭这个界面  并通过eventbus 通知刷新
	@Override
	public void returnCreateResult(Result result) {
		// The event and result code 1 are set before finish(), so both listeners and the caller's
		// onActivityResult learn of the new list. The result body itself is not read.
		EventBus.getDefault().post(new CreateDramaEvent(true));
		setResult(1);
		finish();
	}
}

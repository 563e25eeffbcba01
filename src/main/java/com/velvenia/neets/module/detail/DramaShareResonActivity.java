/*
 * Lets the user type a recommendation reason and add a video to a collection, with both ids taken
 * from the "colId" and "videoId" intent extras. The confirm button sends the ids and the reason as
 * a JSON object through the presenter. On success, returnResult posts an AddItemSuccessEvent,
 * shows the server message, records the pairing in the local Realm database and closes the screen.
 * The Realm instance opened in initComponent is used by returnResult and closed in onDestroy.
 */
package com.velvenia.neets.module.detail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.model.event.AddItemSuccessEvent;
import com.velvenia.neets.module.detail.bean.ItemDataBase;
import com.velvenia.neets.module.detail.bean.ItemDramaBean;
import com.velvenia.neets.module.detail.contract.ShareInventoryContract;
import com.velvenia.neets.module.detail.model.ShareInventoryModel;
import com.velvenia.neets.module.detail.presenter.ShareInventoryPresenter;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.util.GsonUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 确定推荐理由界面
 */
public class DramaShareResonActivity extends BaseMvpActivity<ShareInventoryPresenter, ShareInventoryModel> implements ShareInventoryContract.View {
    @BindView(R.id.public_heder_left)
    LinearLayout publicHederLeft;
    @BindView(R.id.public_header_right)
    Button publicHeaderRight;
    @BindView(R.id.edit_reson)
    EditText editReason;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    private String collectionId;
    private String videoId;
    private Realm realm;


    @Override
    protected int getContentView() {
        return R.layout.activity_drama_share_reson;
    }

    @Override
    protected void initComponent() {
        collectionId = getIntent().getStringExtra("colId");
        videoId = getIntent().getStringExtra("videoId");
        // The instance is held for the activity's lifetime and closed in onDestroy.
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @Override
    public void initData() {
        super.initData();

    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        editReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against 80, for example 12/80 after twelve
                // characters, and is refreshed on each edit.
                tvDescribe.setText(editReason.getText().length() + "/80");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.public_header_right, R.id.public_heder_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_header_right:
                // The keys colId, itemId and recommendReason form the request body; the reason is
                // sent exactly as typed, including an empty string.
                Map<String, Object> map = new HashMap<>();
                map.put("colId", collectionId);
                map.put("itemId", videoId);
                map.put("recommendReason", editReason.getText().toString());
                mPresenter.addItemToInventory(GsonUtil.getInstance().toJson(map));
                break;
            case R.id.public_heder_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void returnFail(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void returnResult(Result result) {
        EventBus.getDefault().post(new AddItemSuccessEvent(true));
        showToast(result.getMessage());
        // executeTransaction runs the block on this thread and commits before it returns, so the
        // local write is done before finish is called.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Looks up the local record for this video by id; findFirst returns null when no
                // record for the video exists yet.
                ItemDataBase itemDataBase = realm.where(ItemDataBase.class).equalTo("id", videoId).findFirst();
                if (itemDataBase == null) {
                    // First addition for this video: a new record is created whose list holds one
                    // entry with the collection id.
                    ItemDataBase createObject = realm.createObject(ItemDataBase.class);
                    createObject.setId(videoId);
                    ItemDramaBean itemDramaBean = realm.createObject(ItemDramaBean.class);
                    itemDramaBean.setId(collectionId);
                    createObject.getDramalist().add(itemDramaBean);
                } else {
                    // The collection entry is created only when this video's list holds no
                    // ItemDramaBean with this id yet, so the same id is never inserted twice.
                    RealmResults<ItemDramaBean> itemDramaBeans = realm.where(ItemDramaBean.class).equalTo("id", collectionId).findAll();
                    if (Collections.disjoint(itemDramaBeans, itemDataBase.getDramalist())) {
                        ItemDramaBean createObject = realm.createObject(ItemDramaBean.class);
                        createObject.setId(collectionId);
                        itemDataBase.getDramalist().add(createObject);
                    }
                }
            }
        });
        // The screen closes only after a successful result; returnFail leaves it open so the user
        // can retry.
        finish();
    }
}

/*
 * Lists inventories page by page, either the user's own or collected ones, as picked by the FLG
 * extra. Requests go through the presenter and come back through the contract callbacks. These
 * replace the list on page 1, append on later pages, or mark the end when a page is empty. The
 * page, loadingMore and total fields are shared between the load-more listener and these
 * callbacks. Deletions lower the shown count locally and reload page 1 only when few rows remain,
 * and coming back from any started screen reloads from page 1.
 */
package com.velvenia.neets.module.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.AllDramaSheetAdapter;
import com.velvenia.neets.model.event.CollectionDramaEvent;
import com.velvenia.neets.model.event.DeleteEvent;
import com.velvenia.neets.module.detail.bean.InventoryListBean;
import com.velvenia.neets.module.inventory.contract.AllInventoryContract;
import com.velvenia.neets.module.inventory.model.AllInventoryModel;
import com.velvenia.neets.module.inventory.model.ResultBean;
import com.velvenia.neets.module.inventory.presenter.AllInventoryPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.widget.CustomView.CustomToastView;

import org.greenrobot.eventbus.EventBus;

/*
* 清单
* */

public class AllInventoryActivity extends BaseMvpActivity<AllInventoryPresenter, AllInventoryModel> implements AllDramaSheetAdapter.ItemClickListener, AllInventoryContract.View{

    @BindView(R.id.public_heder_left)
    LinearLayout publicHederLeft;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.public_header_right)
    Button publicHeaderRight;
    @BindView(R.id.tv_create_sheet)
    TextView tvCreateSheet;
    @BindView(R.id.item_total)
    TextView itemTotal;
    @BindView(R.id.list_drama_sheet_view)
    LRecyclerView listDramaSheetView;
    private AllDramaSheetAdapter sheetAdapter;
    private LRecyclerViewAdapter  wrapperAdapter;
    /**
     * One-based page number. Callbacks read it to choose between replacing and appending, so it
     * must be reset to 1 before any reload.
     */
    private int page  =1;
    private int  pageSize =10;
    /**
     * "Create" selects the user's own inventories and their delete call, and any other value takes
     * the collected branch. Item taps, however, open details only for "Create" or "Collect".
     */
    private String listType =null;
    /**
     * Server total, lowered by one on each delete reply so the label changes without a reload.
     */
    private int total =0;
    /** Set while a load-more page is asked, so that its failure lowers page again. */
    private boolean loadingMore;



    @Override
    protected int getContentView() {
        return R.layout.activity_all_drama_sheet;
    }

    @Override
    protected void initComponent() {
        // Read here because initView and every callback branch on it.
        listType = getIntent().getStringExtra("FLG");
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    protected void initInject() {
    getActivityComponent().inject(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    publicHeaderRight.setVisibility(View.GONE);
        sheetAdapter = new AllDramaSheetAdapter(this);
        sheetAdapter.setItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listDramaSheetView.setLayoutManager(manager);
        wrapperAdapter = new LRecyclerViewAdapter(sheetAdapter);
        listDramaSheetView.setAdapter(wrapperAdapter);
        // Pull-to-refresh is off, so the only fetches are load-more paging and the reloads after
        // results or deletes.
        listDramaSheetView.setPullRefreshEnabled(false);
        listDramaSheetView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request. E.g. after page 1, load-more asks page 2;
                // if that fails, returnFail brings page back to 1 so the next load-more asks 2
                // again.
                page += 1 ;
                loadingMore = true;
                if (listType.equals("Create")){
                    mPresenter.getCreateInventory(page,pageSize);
                }else {
                    mPresenter.getCollectInventoryList(page,pageSize);
                }

            }
        });
        listDramaSheetView.setFooterViewColor(R.color.category_select_color, R.color.category_select_color, android.R.color.white);

        listDramaSheetView.setFooterViewHint("正在为您加载中...", "对不起，没有更多了...", "对不起，网络不给力...");
        listDramaSheetView.setLoadingMoreProgressStyle(22);
        if (listType.equals("Create")){
            publicHeaderTitle.setText("我的清单");
            mPresenter.getCreateInventory(page,pageSize);
        }else {
            publicHeaderTitle.setText("收藏清单");
            tvCreateSheet.setVisibility(View.GONE);
            mPresenter.getCollectInventoryList(page,pageSize);
        }

    }

    @OnClick({R.id.public_heder_left, R.id.tv_create_sheet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_heder_left:
                finish();
                setResult(0);
                break;
            case R.id.tv_create_sheet:
               // The result of this screen reaches onActivityResult, which reloads whatever the
               // request or result code.
               IntentJump.goCreateInventory(this,0);

break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the no-more flag lets load-more run again after the page-1 reload.
        listDramaSheetView.setNoMore(false);

        page =1 ;
        if (listType.equals("Create")){
            mPresenter.getCreateInventory(page,pageSize);
        }else {
            mPresenter.getCollectInventoryList(page,pageSize);
        }
    }

    @Override
    public void itemClickListener(String id) {
        if (listType.equals("Create")){
            // Opened for result with request code 1 so that coming back reloads the list.
            IntentJump.goInventoryDetailForResult(this,id,"0",1);

        }else if (listType.equals("Collect")){
            IntentJump.goInventoryDetailForResult(this,id,"1",1);
        }
    }

    @Override
    public void itemDeleteListener(String id) {
if (listType.equals("Create")){
    mPresenter.deleteMyInventory(id);
}else {
    mPresenter.deleteInventory(id);
}
    }

    @Override
    public void returnFail(String message) {
        // A failed load-more page is asked again by the next load-more, and the spinner stops.
        if (loadingMore && page > 1) page--;
        loadingMore = false;
        listDramaSheetView.refreshComplete(pageSize);
        CustomToastView.showToast(mContext,message);
    }

    @Override
    public void returnCreateInventory(InventoryListBean bean) {
        listDramaSheetView.refreshComplete(pageSize);
        loadingMore = false;
        // A null or empty list sets the no-more footer and leaves the rows already shown as they
        // are.
        if (bean != null && bean.getList() != null&&bean.getList().size() != 0){
            itemTotal.setText(bean.getTotal()+"个清单");
            total = bean.getTotal();
            // E.g. page 3 of size 10 appends to the 20 rows shown, giving 30.
            if (page == 1){
                sheetAdapter.refresh(bean.getList());
            }else {
                sheetAdapter.add(bean.getList());
            }
        }else {
            listDramaSheetView.setNoMore(true);
        }
    }

    @Override
    public void returnCollectInventory(InventoryListBean bean) {
        listDramaSheetView.refreshComplete(pageSize);
        loadingMore = false;
        // Same handling as returnCreateInventory, for the collected list.
        if (bean != null && bean.getList() != null&&bean.getList().size() != 0){
            itemTotal.setText(bean.getTotal()+"个清单");
            total = bean.getTotal();
            if (page == 1){
                sheetAdapter.refresh(bean.getList());
            }else {
                sheetAdapter.add(bean.getList());
            }
        }else {
            listDramaSheetView.setNoMore(true);
        }

    }

    @Override
    public void returnDeleteResult(ResultBean result) {
            CustomToastView.showToast(mContext,result.getMessage());
            // Posts a CollectionDramaEvent for any other screen registered on the default bus.
            EventBus.getDefault().post(new CollectionDramaEvent(true));
            total--;
            itemTotal.setText(total+"个清单");
            // The row is not removed here. Only when the adapter holds 5 or fewer rows is page 1
            // fetched again and the list replaced, so 4 rows left triggers it and 8 do not.
            if (sheetAdapter.getList().size()<=5){
                page = 1;
                if (listType.equals("Create")){
                    mPresenter.getCreateInventory(page,pageSize);
                }else {
                    mPresenter.getCollectInventoryList(page,pageSize);
                }
            }

    }

    @Override
    public void returnDeleteMyResult(ResultBean result) {
        CustomToastView.showToast(mContext,result.getMessage());
        // The own-inventory delete posts a DeleteEvent instead, then follows the same count and
        // reload rule as returnDeleteResult.
        EventBus.getDefault().post(new DeleteEvent(true));
        total--;
        itemTotal.setText(total+"个清单");

        if (sheetAdapter.getList().size()<=5){
            page = 1;
            if (listType.equals("Create")){
                mPresenter.getCreateInventory(page,pageSize);
            }else {
                mPresenter.getCollectInventoryList(page,pageSize);
            }
        }

    }
}

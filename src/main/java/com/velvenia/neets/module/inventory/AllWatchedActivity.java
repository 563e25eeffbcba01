/*
 * Shows one of two paged lists, picked by the "FLG" intent extra, and keeps it in step with the
 * actions a user takes on its rows. Pull-to-refresh, load-more and the first load all ask the
 * presenter for a page, and the two list callbacks either replace the adapter's rows (page 1) or
 * append them. A row's menu opens a bottom popup whose choices call presenter actions; their
 * callbacks remove the row or reload page 1 and post EventBus events. Tapping a row opens the
 * detail screen for a result, and that result can remove the tapped row.
 */
package com.velvenia.neets.module.inventory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.adapter.AllWatchedAdapter;
import com.velvenia.neets.model.event.MarkWatchedEvent;
import com.velvenia.neets.model.event.SubscribeEvent;
import com.velvenia.neets.module.inventory.contract.AllWatchedContract;
import com.velvenia.neets.module.inventory.model.AllWatchedModel;
import com.velvenia.neets.module.inventory.model.SubscribeItemBean;
import com.velvenia.neets.module.inventory.presenter.AllWatchedPresenter;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;
import com.velvenia.neets.widget.PopWindow.AllSubscribePopView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:专门处理已看完和最近观看界面的activity
 */
public class AllWatchedActivity extends BaseMvpActivity<AllWatchedPresenter, AllWatchedModel> implements
		AllWatchedAdapter.menuClickListener ,AllWatchedContract.View,AllSubscribePopView.itemClickListener{
	@BindView(R.id.all_watched_recycler)
	LRecyclerView allWatchedRecycler;
	@BindView(R.id.detail_title)
	TextView detailTitle;
	@BindView(R.id.image_back)
	LinearLayout imageBack;
	private AllWatchedAdapter adapter ;
	/**
	 * One-based page number shared by refresh, load-more and every reload; the list callbacks test
	 * it against 1 to choose between replacing and appending.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/** Set while a load-more page is asked, so that its failure lowers pageIndex again. */
	private boolean loadingMore;
	/**
	 * "Watched" selects getWatchedList, and any other value selects getItemByWatched;
	 * onActivityResult also compares it with "Subscribe". initView and initData both read it, and
	 * only initComponent sets it.
	 */
	private String listType ; //判断是否为已完结界面 还是最近观看界面来获取相应的list
	private AllSubscribePopView subscribePopView;//追剧菜单的弹出框
	/**
	 * Row whose menu opened the popup, removed by returnWatched and returnCancleSubscribe.
	 * clickedPosition is instead the row tapped to open the detail screen, removed in
	 * onActivityResult.
	 */
	private int selectedPosition = 0;
	private int clickedPosition= 0;
	private LRecyclerViewAdapter wrapperAdapter;
	@Override
	protected int getContentView() {
		return R.layout.activity_all_watched;
	}

	@Override
	protected void initComponent() {
		// Without the extra this is null, and the later listType.equals calls throw
		// NullPointerException.
		listType = getIntent().getStringExtra("FLG");
	}

	@Override
	public void initPresenter() {
		mPresenter.setVM(this, mModel);
	}

	@Override
	protected void initInject() {
		getActivityComponent().inject(this);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		allWatchedRecycler.setLayoutManager(linearLayoutManager);
		adapter = new AllWatchedAdapter(this,listType);
		adapter.setMenuClickListener(this);
		// The wrapper is what the recycler view shows, so item clicks are registered on it, while
		// rows are still added and removed through the inner adapter.
		wrapperAdapter = new LRecyclerViewAdapter(adapter);
		allWatchedRecycler.setAdapter(wrapperAdapter);
		allWatchedRecycler.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Setting page 1 makes the list callback replace the rows instead of appending
				// them.
				pageIndex = 1;
				if (listType.equals("Watched")){
					mPresenter.getWatchedList(pageIndex,pageSize);
				}else {
					mPresenter.getItemByWatched(pageIndex,pageSize);
				}
			}
		});
		allWatchedRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is advanced before the request. For example, after the first page it
				// goes from 1 to 2, and if that request fails, returnFail brings it back to 1.
				pageIndex ++ ;
				loadingMore = true;
				if (listType.equals("Watched")){
					mPresenter.getWatchedList(pageIndex,pageSize);
				}else {
					mPresenter.getItemByWatched(pageIndex,pageSize);
				}

			}
		});
		allWatchedRecycler.setHeaderViewColor(R.color.color_gray, R.color.umeng_text_color, R.color.color_gray);
		allWatchedRecycler.setFooterViewColor(R.color.category_select_color,R.color.category_select_color,R.color.umeng_white);
		allWatchedRecycler.setFooterViewHint("正在为您加载中...","我也是有底线的(—v—)","对不起，网络不给力...");
		wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, int position) {
				// The wrapper's position is used as a direct index into the inner adapter's list,
				// and it is kept so that onActivityResult knows which row to drop.
				clickedPosition = position;
				SubscribeItemBean.ListBean data = adapter.getList().get(position);
				// Request code 40 is the one that onActivityResult matches.
				IntentJump.goToVideoDetailActivityForResult(((Activity) mContext), data.getId(), data.getTitle(),40);
			}
		});

	}

	@Override
	public void initData() {
		if (listType.equals("Watched")){
			detailTitle.setText("已看完");
			mPresenter.getWatchedList(pageIndex,pageSize);
		}else {
			detailTitle.setText("最近观看");
			mPresenter.getItemByWatched(pageIndex,pageSize);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 50 with data is handled; anything else leaves the list as it is.
		if (requestCode == 40 && resultCode == 50 && data != null){
			if (data.hasExtra("opState")) {
				String opState = data.getStringExtra("opState");
				// "0" removes the row only on the Watched list, "1" only on the Subscribe list,
				// and "2" on either. After a removal, notifyItemRangeChanged rebinds the rows that
				// moved up. For example, removing row 3 from 10 leaves 9 items, so the range is
				// (3, 6) and covers rows 3 to 8.
				if (opState.equals("0")) {
					if (listType.equals("Watched")) {
						adapter.getList().remove(clickedPosition);
						adapter.notifyItemRemoved(clickedPosition);
						adapter.notifyItemRangeChanged(clickedPosition, adapter.getItemCount() - clickedPosition);
					}
				} else if (opState.equals("1")){
					if (listType.equals("Subscribe")) {
						adapter.getList().remove(clickedPosition);
						adapter.notifyItemRemoved(clickedPosition);
						adapter.notifyItemRangeChanged(clickedPosition, adapter.getItemCount() - clickedPosition);
					}
				}else if (opState.equals("2")){
					adapter.getList().remove(clickedPosition);
					adapter.notifyItemRemoved(clickedPosition);
					adapter.notifyItemRangeChanged(clickedPosition, adapter.getItemCount() - clickedPosition);
				}
			}
		}
	}

	//返回按钮的点击事件
	@OnClick(R.id.image_back)
	public void onViewClicked() {
		finish();
	}

	@Override
	public void ClickListener(String itemId,int position,long time) {
		selectedPosition = position;
		// A new popup is built for each menu tap with that row's id and time.
		subscribePopView = new AllSubscribePopView(this,itemId,time);
		subscribePopView.showAtLocation((View) findViewById(R.id.mainView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		subscribePopView.setItemClickListener(this);
	}
	//弹出框点击事件的处理，分别为：已看完、取消追剧、置顶、取消置顶
	@Override
	public void itemClickListener(String itemString,String id) {
		// The choice is matched on the popup's label text, so these strings must match its labels
		// exactly. Marking as watched sends the JSON {"reachAllSeries":0} to setWatched.
		if (itemString.equals("已看完")){
			Map<String,Integer> map = new HashMap<>();
			map.put("reachAllSeries",0);
			mPresenter.setWatched(id,GsonUtil.getInstance().toJson(map));
		}else if (itemString.equals("取消追剧")) {
			mPresenter.cancleSubscribe(id);
		}else if (itemString.equals("置顶")){
			mPresenter.itemToTop(id);
		}else if (itemString.equals("取消置顶")){
			mPresenter.cancleToTop(id);
		}
	}

	@Override
	public void returnFail(String msg) {
		// A failed load-more page is asked again by the next load-more, and the indicator stops.
		if (loadingMore && pageIndex > 1) pageIndex--;
		loadingMore = false;
		// Stops the refresh or load-more indicator so that another pull or scroll can start a new
		// request.
		allWatchedRecycler.refreshComplete(pageSize);
		showToast(msg);
	}

	@Override
	public void returnWatchedList(SubscribeItemBean itemBeans) {
		// The indicator is stopped and loadingMore is cleared before the result is checked. A null
		// or empty page turns on no-more, which ends further load-more requests.
		allWatchedRecycler.refreshComplete(pageSize);
		loadingMore = false;
		if (itemBeans != null && itemBeans.getList() != null){
			if (itemBeans.getList().size() == 0){
				allWatchedRecycler.setNoMore(true);
			}else {
				if (pageIndex == 1) {
					adapter.refresh(itemBeans.getList());
				}else {
					adapter.add(itemBeans.getList());
				}
			}
		}else {
			allWatchedRecycler.setNoMore(true);
		}
	}

	@Override
	public void returnByWatchedList(SubscribeItemBean itemBeans) {
		allWatchedRecycler.refreshComplete(pageSize);
		loadingMore = false;
		if (itemBeans != null && itemBeans.getList()!= null){
			if (itemBeans.getList().size()==0){
				allWatchedRecycler.setNoMore(true);
			}else {
				if (pageIndex == 1){
					adapter.refresh(itemBeans.getList());
				}else {
					adapter.add(itemBeans.getList());
				}
			}
		}else {
			allWatchedRecycler.setNoMore(true);
		}
	}

	@Override
	public void returnItemTop(Result result) {
		CustomToastView.showToast(mContext,result.getMessage());
		// Pinning reloads this screen's own list from page 1.
		EventBus.getDefault().post(new SubscribeEvent("","0"));
		pageIndex = 1;
		if (listType.equals("Watched")){
			mPresenter.getWatchedList(pageIndex,pageSize);
		}else {
			mPresenter.getItemByWatched(pageIndex, pageSize);
		}
	}

	@Override
	public void returnCancleToTop(Result result) {
		CustomToastView.showToast(mContext,result.getMessage());
		// Unpinning reloads from page 1 in the same way as pinning.
		EventBus.getDefault().post(new SubscribeEvent("","0"));
		pageIndex = 1;
		if (listType.equals("Watched")){
			mPresenter.getWatchedList(pageIndex,pageSize);
		}else {
			mPresenter.getItemByWatched(pageIndex, pageSize);
		}
	}

	@Override
	public void returnWatched(Result result) {
		CustomToastView.showToast(mContext,result.getMessage());
		// Both events are posted so that other screens listening on EventBus can update their own
		// watched and subscribed lists.
		EventBus.getDefault().post(new MarkWatchedEvent(true));
		EventBus.getDefault().post(new SubscribeEvent("","1"));
		// Removes the row locally instead of reloading, and rebinds the rows after it as
		// onActivityResult does.
		adapter.getList().remove(selectedPosition);
		adapter.notifyItemRemoved(selectedPosition);
		adapter.notifyItemRangeChanged(selectedPosition, adapter.getItemCount() -selectedPosition);
		// When 5 or fewer rows remain, page 1 is reloaded to fill the list. For example, with 6
		// rows the removal leaves 5, which triggers the reload.
		if (adapter.getList().size() <= 5){
			pageIndex = 1;
			if (listType.equals("Watched")){
				mPresenter.getWatchedList(pageIndex,pageSize);
			}else {
				mPresenter.getItemByWatched(pageIndex,pageSize);
			}
		}
	}

	@Override
	public void returnCancleSubscribe(Result result) {
		CustomToastView.showToast(mContext,result.getMessage());
		// After the event is posted, the row is removed and the list is refilled by the same rules
		// as returnWatched.
		EventBus.getDefault().post(new SubscribeEvent("",""));
		adapter.getList().remove(selectedPosition);
		adapter.notifyItemRemoved(selectedPosition);
		adapter.notifyItemRangeChanged(selectedPosition, adapter.getItemCount() -selectedPosition);
		if (adapter.getList().size() <= 5){
			pageIndex = 1;
			if (listType.equals("Watched")){
				mPresenter.getWatchedList(pageIndex,pageSize);
			}else {
				mPresenter.getItemByWatched(pageIndex,pageSize);
			}
		}
	}
}

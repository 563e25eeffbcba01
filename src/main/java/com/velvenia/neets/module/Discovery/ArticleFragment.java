/*
 * Shows one article category as a paged list. lazyLoad asks the presenter for page 1, and each
 * scroll to the end asks for the page after the last one requested. The presenter answers through
 * returnArticleList or returnFail. The page field records the last page requested, so the reply
 * handler knows whether to replace the list (page 1) or add to it. The inner adapter draws the
 * shared articles list as cards, and it is wrapped in LuRecyclerViewAdapter, which provides the
 * load-more footer.
 */
package com.velvenia.neets.module.Discovery;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.velvenia.neets.R;
import com.velvenia.neets.module.Discovery.adapter.Rows;
import com.velvenia.neets.module.Discovery.contract.ArticleFragmentContract;
import com.velvenia.neets.module.Discovery.model.ArticleBean;
import com.velvenia.neets.module.Discovery.model.ArticleFragmentModel;
import com.velvenia.neets.module.Discovery.presenter.ArticleFragmentPresenter;
import com.velvenia.neets.module.mvp.base.BaseMvpFragment;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.ToastUitl;

import java.util.ArrayList;
import java.util.List;

/** The articles of one category, ten a page; a tap opens the article. */
public class ArticleFragment extends BaseMvpFragment<ArticleFragmentPresenter, ArticleFragmentModel> implements ArticleFragmentContract.View {
    private static final int PAGE_SIZE = 10;
    @BindView(R.id.recyclerView)
    LuRecyclerView recyclerView;
    /**
     * Backing list of the inner adapter. Only returnArticleList changes it, and it grows page by
     * page until page 1 is loaded again.
     */
    private final List<ArticleBean.ListBean> articles = new ArrayList<>();
    /**
     * Page most recently requested. It is set before the request goes out, so each reply is
     * matched against it.
     */
    private int page = 1;
    private final RecyclerView.Adapter<Rows.Holder> adapter = new RecyclerView.Adapter<Rows.Holder>() {
        @Override
        public Rows.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return Rows.card(parent);
        }

        @Override
        public void onBindViewHolder(Rows.Holder holder, int position) {
            ArticleBean.ListBean article = articles.get(position);
            // A null action hides the card's action button, so an article card shows only its
            // image, title and source.
            Rows.bind(holder, article.getImageUrl(), article.getTitle(), article.getSourceName(), null);
            // The listener captures the article at this position, so rebinding a recycled holder
            // replaces it with the new article's id.
            holder.itemView.setOnClickListener(v -> IntentJump.goArticleDetail(getActivity(), article.getId()));
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }
    };

    /** id: the category. */
    public static ArticleFragment newInstance(int id, String title) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        // Only the category id is stored, and load reads it back from the arguments on every
        // request.
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_article;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new LuRecyclerViewAdapter(adapter));
        // Asks for the page after the last one requested. For example, once page 2 has been asked
        // for, the next scroll requests page 3.
        recyclerView.setOnLoadMoreListener(() -> load(page + 1));
    }

    @Override
    protected void lazyLoad() {
        load(1);
    }

    private void load(int page) {
        // Stored before the call so that returnArticleList can tell which page the reply belongs
        // to.
        this.page = page;
        mPresenter.getArticleList(getArguments().getInt("id"), page, PAGE_SIZE);
    }

    @Override
    public void returnArticleList(ArticleBean bean) {
        // A reply to page 1 replaces the list, so reloading does not duplicate articles.
        if (page == 1) {
            articles.clear();
        }
        articles.addAll(bean.getList());
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete(PAGE_SIZE);
        // Stops further loading once the local list reaches the server's total. For example, a
        // total of 23 comes in pages of 10, 10 and 3, and after the third page 23 >= 23.
        recyclerView.setNoMore(articles.size() >= bean.getTotal());
    }

    @Override
    public void returnFail(String msg) {
        // Steps page back so the next scroll retries the failed page. For example, if page 3
        // fails, page becomes 2 and load-more asks for 3 again. It never drops below 1.
        page = Math.max(1, page - 1);
        recyclerView.refreshComplete(PAGE_SIZE);
        ToastUitl.showShort(msg);
    }
}

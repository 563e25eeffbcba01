/*
 * Shows the drama lists a user made as a paged list inside the profile page. initView reads the
 * user id from the "updateUserId" argument and builds a Pager whose loader asks
 * PersonalListPresenter.getLists for each page of 10. The answer comes back through returnLists
 * and goes to the pager.
 */
package com.velvenia.neets.module.personal;

import android.view.View;

import com.velvenia.neets.adapter.RowAdapter;
import com.velvenia.neets.model.communitybean.PageBean;
import com.velvenia.neets.model.communitybean.PersonalListBean;
import com.velvenia.neets.module.community.PagedListFragment;
import com.velvenia.neets.module.community.Pager;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.module.personal.contract.PersonalListContract;
import com.velvenia.neets.module.personal.model.PersonalListModel;
import com.velvenia.neets.module.personal.presenter.PersonalListPresenter;

/** The drama lists a user ("updateUserId") made, paged; a tap opens the list. */
public class PersonalListFragment extends PagedListFragment<PersonalListPresenter, PersonalListModel, PersonalListBean> implements PersonalListContract.View {
    public static PersonalListFragment newInstance(String userId) {
        return forUser(new PersonalListFragment(), userId);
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
        String userId = getArguments().getString("updateUserId");
        // Each row shows the cover, the title and the item count with a unit suffix; for example,
        // a count of 7 reads 7部. A tap opens the list's detail screen, with "1" as the last
        // argument.
        RowAdapter<PersonalListBean> adapter = new RowAdapter<PersonalListBean>(mContext) {
            @Override
            protected void bind(View row, PersonalListBean item) {
                fill(row, item.getCover(), item.getTitle(), item.getCount() + "部");
            }

            @Override
            protected void open(PersonalListBean item, int position) {
                IntentJump.goInventoryDetail(mContext, item.getId(), "1");
            }
        };
        pager = new Pager<>(lrecyclerview, adapter, 10, (page, pageSize) -> mPresenter.getLists(userId, page, pageSize));
    }

    @Override
    public void returnLists(PageBean<PersonalListBean> page) {
        // Only the page's list is passed on; no other PageBean field is read here.
        pager.show(page.getList());
    }
}

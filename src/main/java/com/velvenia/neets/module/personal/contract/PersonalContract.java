/*
 * Declares the profile page's callbacks: one for loaded profile data, one for the outcome of a
 * follow request.
 */
package com.velvenia.neets.module.personal.contract;

import com.velvenia.neets.model.communitybean.PersonalBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface PersonalContract {
    interface View extends BaseView {
        void returnPersonal(PersonalBean personal);

        void returnFollow(Boolean followed);
    }
}

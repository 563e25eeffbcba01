/*
 * Callback for a single module fetched by id, which VideosModuleActivity uses for its title and
 * videos.
 */
package com.velvenia.neets.module.community.contract;

import com.velvenia.neets.model.communitybean.TopicHomeBean;
import com.velvenia.neets.module.mvp.base.BaseView;

public interface ModuleContract {
    interface View extends BaseView {
        void returnModule(TopicHomeBean.ModulesBean module);
    }
}

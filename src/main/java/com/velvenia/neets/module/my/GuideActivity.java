/*
 * Shows the guide layout only while the isFirstLunch preference reads true. Both the skip on later
 * launches and the start button go through goMain.
 */
package com.velvenia.neets.module.my;

import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.module.mvp.base.BaseActivity;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.SPUtils;

/**
 * Between the splash and the main frame: the welcome page on the first launch, which leads on to
 * the main frame; later launches go straight on.
 */
public class GuideActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initComponent() {
        // MainFrameActivity clears isFirstLunch once it has opened.
        if (!SPUtils.readBoolean(this, "isFirstLunch")) {
            goMain();
        }
    }

    @OnClick(R.id.guide_start)
    void goMain() {
        IntentJump.goMainActivity(this);
        // Finishing removes the guide, so going back from the main frame does not return to it.
        finish();
    }
}

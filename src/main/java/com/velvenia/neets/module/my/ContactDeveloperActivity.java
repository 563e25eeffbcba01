/*
 * Shows a contact page: it sets the title, hides the divider line, fills the body by formatting
 * the contact_developer string with the app name passed three times, and finishes when the back
 * image is tapped.
 */
package com.velvenia.neets.module.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.util.StatusBarUtil2;

public class ContactDeveloperActivity extends BaseMvpActivity{
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.line)
    TextView line;
    @BindView(R.id.content)
    TextView content;

    @Override
    protected int getContentView() {
        return R.layout.activity_contact_developer;
    }

    @Override
    protected void initComponent() {
        // Styles the status bar before the views are filled in initView.
        StatusBarUtil2.myStatusBar(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setText("联系开发者");
        line.setVisibility(View.GONE);
        String appName = getResources().getString(R.string.app_name);
        // The app name is passed for three format arguments of the string resource.
        content.setText(String.format(getResources().getString(R.string.contact_developer),appName,appName,appName));
    }


    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Going back just closes this page.
                finish();
                break;
        }
    }
}

/*
 * Builds a full-width, focusable popup with edit, delete and cancel rows. Edit and delete dismiss
 * first and then call the matching listener method; cancel only dismisses.
 */
package com.velvenia.neets.widget.PopWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velvenia.neets.R;

/**
 * My list's settings: edit it or delete it.
 */
public class InventorySettingPop extends PopupWindow {
    private viewClickListener listener;

    public interface viewClickListener {
        void editClick();

        void deleteClick();
    }

    public InventorySettingPop(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_inventory_setting, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        // Call setViewClickListener before showing, because both tap handlers call the listener
        // directly.
        view.findViewById(R.id.tv_edit).setOnClickListener(v -> {
            dismiss();
            listener.editClick();
        });
        view.findViewById(R.id.tv_delete).setOnClickListener(v -> {
            dismiss();
            listener.deleteClick();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setViewClickListener(viewClickListener listener) {
        this.listener = listener;
    }
}

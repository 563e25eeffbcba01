/*
 * Inflates and fills the two row layouts that the discovery adapters share. Both layouts load into
 * the same Holder, which looks up every view id. bind fills a card. add inflates a card into a
 * module's items container, and videos adds one card per drama. Any view a layout lacks stays null
 * in the Holder.
 */
package com.velvenia.neets.module.Discovery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvenia.neets.R;
import com.velvenia.neets.module.Discovery.model.SubScribeBean;
import com.velvenia.neets.module.mvp.helper.IntentJump;
import com.velvenia.neets.util.GlideCacheUtil;

import java.util.List;

/** The rows the discovery lists share: a card (image, title, desc, action) and a module (title, cards, action). */
public class Rows {
    /**
     * One holder type serves both layouts, so a field can be used only when that layout contains
     * the view.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title, desc, action;
        public final LinearLayout items;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            desc = view.findViewById(R.id.desc);
            action = view.findViewById(R.id.action);
            items = view.findViewById(R.id.items);
        }
    }

    public static Holder card(ViewGroup parent) {
        // Inflated with attachToRoot set to false, so whoever receives it attaches it.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_row, parent, false));
    }

    public static Holder module(ViewGroup parent) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_module, parent, false));
    }

    /** Fills a card; a null action hides the action. */
    public static void bind(Holder card, String image, String title, String desc, String action) {
        GlideCacheUtil.getInstance().loadImageNoCorner(card.itemView.getContext(), image, card.image);
        card.title.setText(title);
        card.desc.setText(desc);
        card.action.setText(action);
        // Visibility is set on every bind, so a recycled card that showed an action hides it when
        // bound with null.
        card.action.setVisibility(action == null ? View.GONE : View.VISIBLE);
    }

    /** Adds a card under a module. */
    public static Holder add(Holder module, String image, String title, String desc, String action) {
        // The card is inflated against the module's items container to get its layout params, and
        // is then added to that container.
        Holder card = card(module.items);
        module.items.addView(card.itemView);
        bind(card, image, title, desc, action);
        return card;
    }

    /** Adds a card a drama, each opening the drama. */
    public static void videos(Holder module, List<SubScribeBean.ListBean> videos) {
        for (SubScribeBean.ListBean video : videos) {
            // These cards have no action, so each shows only image, title and description. Tapping
            // one opens the drama by its id and title.
            add(module, video.getPhoto(), video.getTitle(), video.getDesc(), null).itemView.setOnClickListener(v ->
                    IntentJump.goVideoDetailActivity(v.getContext(), video.getId(), video.getTitle()));
        }
    }
}

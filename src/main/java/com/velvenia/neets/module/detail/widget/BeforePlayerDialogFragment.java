/*
 * Builds the player Intent up front, keeps it in the dialog's arguments, and fires it once the
 * pre-play ad is over. onCreateView injects the AdvertisementModel, asks for the ad, and then
 * either shows the first image for its duration or goes straight on. start is the single exit,
 * reached by a tap, the timer, an answer with no ad, or an error.
 */
package com.velvenia.neets.module.detail.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velvenia.neets.R;
import com.velvenia.neets.model.SeriesChildBean;
import com.velvenia.neets.model.event.ReferRecentlyEvent;
import com.velvenia.neets.module.detail.VideoPlayActivity;
import com.velvenia.neets.module.detail.bean.LinkBean;
import com.velvenia.neets.module.mvp.base.BaseApplication;
import com.velvenia.neets.module.mvp.component.DaggerFragmentComponent;
import com.velvenia.neets.module.mvp.module.FragmentModule;
import com.velvenia.neets.module.my.advertisement.model.AdvertisementModel;
import com.velvenia.neets.module.my.advertisement.result.AdMapModel;
import com.velvenia.neets.util.DeviceUtils;
import com.velvenia.neets.util.URLHelper;
import com.velvenia.neets.util.VersionUtil;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown before an episode plays: the pre-play ad (place "2", entry "2") if there is one, for its
 * duration or until tapped; then the player opens. Without an ad the player opens at once.
 */
public class BeforePlayerDialogFragment extends DialogFragment {
    /**
     * Dagger fills this in onCreateView, so it is null before the view is created.
     */
    @Inject
    AdvertisementModel mModel;

    /** Plays one link of an episode; fromDetail is 1 from the detail page. */
    public static void play(FragmentActivity activity, SeriesChildBean series, LinkBean link, String subtype, int fromDetail) {
        // markFlg is 0 for an episode already watched and 1 otherwise, seriesNum is sent as a
        // string, and DomainName is derived from the resource URL.
        Intent intent = new Intent(activity, VideoPlayActivity.class).putExtra("URL", link.getResourceUrl())
                .putExtra("videoId", series.getVideoId()).putExtra("videoName", series.getVideoName())
                .putExtra("seriesId", series.getId()).putExtra("seriesNum", String.valueOf(series.getNum()))
                .putExtra("resourceId", link.getResourceId()).putExtra("urlType", link.getResourceType())
                .putExtra("DomainName", URLHelper.instance().getDomainName(link.getResourceUrl()))
                .putExtra("itemType", subtype).putExtra("fromDetail", fromDetail).putExtra("markFlg", series.isWatched() ? 0 : 1);
        BeforePlayerDialogFragment dialog = new BeforePlayerDialogFragment();
        Bundle args = new Bundle();
        // Intent is Parcelable, so the whole request travels in the arguments Bundle and start
        // reads it back from there.
        args.putParcelable("player", intent);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "player");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView ad = (ImageView) inflater.inflate(R.layout.dialog_before_player, container, false);
        ad.setOnClickListener(v -> start());
        // Injection has to happen here, before mModel is used in the next statement.
        DaggerFragmentComponent.builder().appComponent(BaseApplication.getInstance().getAppComponent())
                .fragmentModule(new FragmentModule(this)).build().inject(this);
        mModel.getAdInfo(DeviceUtils.getAppMetaData(getActivity(), "UMENG_CHANNEL"), VersionUtil.getVersionNameSimple(), "2")
                .subscribe(result -> {
                    // A missing map, entry, self-run ad or an empty URL list all lead to start
                    // with no ad shown.
                    AdMapModel entry = result.getAdMap() == null ? null : result.getAdMap().get("2");
                    if (entry == null || entry.getSelfRunAd() == null || entry.getSelfRunAd().getAdResUrlList().isEmpty()) {
                        start();
                    } else {
                        Glide.with(ad).load(entry.getSelfRunAd().getAdResUrlList().get(0)).into(ad);
                        // adDuration holds seconds as text: "5" waits 5 * 1000 = 5000 ms before
                        // start, and a tap before then calls start sooner.
                        ad.postDelayed(this::start, Integer.parseInt(entry.getSelfRunAd().getAdDuration()) * 1000L);
                    }
                }, e -> start());
        return ad;
    }

    private void start() {
        // Nothing happens once the fragment is detached, so a timer or a second trigger that
        // arrives after dismissal does nothing.
        if (isAdded()) {
            startActivity(getArguments().getParcelable("player"));
            // the player leaves a footprint; the screens showing the latest episode reload a moment later
            EventBus.getDefault().post(new ReferRecentlyEvent());
            // The state-loss variant still dismisses after the activity has saved its state, which
            // the timer can reach.
            dismissAllowingStateLoss();
        }
    }
}

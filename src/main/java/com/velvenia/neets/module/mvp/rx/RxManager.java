/*
 * Every RxManager shares the static BUS, while each keeps its own CompositeSubscription. Each
 * listener opened by on is registered through add, so clear ends every listener and subscription
 * of that instance. Events travel as two-slot arrays of tag and content.
 */
package com.velvenia.neets.module.mvp.rx;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds a screen's subscriptions, and passes tagged events between screens: what one posts under
 * a tag, every screen that listens on that tag receives on the main thread.
 */
public class RxManager {
    private static final SerializedSubject<Object[], Object[]> BUS =
            PublishSubject.<Object[]>create().toSerialized();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void on(String tag, Action1<Object> action) {
        // Only events whose first slot equals the tag pass, and only the content reaches the
        // action; an error is printed and ends that listener instead of being thrown.
        add(BUS.filter(event -> tag.equals(event[0])).map(event -> event[1])
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, Throwable::printStackTrace));
    }

    public void post(String tag, Object content) {
        // The serialized subject lets post be called from any thread.
        BUS.onNext(new Object[]{tag, content});
    }

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void clear() {
        subscriptions.clear();
    }
}

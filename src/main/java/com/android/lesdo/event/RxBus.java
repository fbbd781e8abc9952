/*
 * Process-wide event bus: post pushes any object to every current subscriber of one shared
 * subject, and getObservable hands out that subject for subscribing.
 */
package com.android.lesdo.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 封装了自定义的EventBus
 *
 */
public class RxBus {
    /**
     * The holder class creates the shared bus only on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final RxBus INSTANCE = new RxBus();
    }

    /**
     * 获取singleton实例
     */
    public static RxBus getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final Subject<Object, Object> subject;

    public RxBus() {
        //SerializedSubject allows posting from multiple threads.
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    /**
     * 发送消息
     * @param data
     */
    public void post(Object data) {
        // A PublishSubject keeps no history, so a subscriber never sees events posted before it
        // subscribed.
        subject.onNext(data);
    }

    /**
     * 监听消息
     */
    public Observable<Object> getObservable() {
        return subject;
    }

    /**
     * 消息是否有监听者
     */
    public boolean hasSubscribers() {
        return subject.hasObservers();
    }
}

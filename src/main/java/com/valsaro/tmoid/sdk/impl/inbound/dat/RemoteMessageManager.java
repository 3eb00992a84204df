/*
 * Turns incoming Firebase RemoteMessage deliveries into an Observable that emits one message and
 * then completes. Subscribing installs a listener as the single current remoteMessageListener.
 * onMessageReceived forwards each message to whichever listener is current, and disposal clears it
 * only if it is still the same one. A later subscriber replaces an earlier one, so only the most
 * recent subscription receives the next message.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import com.google.firebase.messaging.RemoteMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RemoteMessageManager {

    /**
     * volatile so onMessageReceived sees the latest listener without locking; writes still happen
     * under this manager's monitor.
     */
    volatile RemoteMessageListener remoteMessageListener;
    /**
     * Created once with the manager; the subscribe block runs again for each subscription.
     */
    Observable<RemoteMessage> observable = createRemoteMessageObservable();

    Observable<RemoteMessage> createRemoteMessageObservable() {
        return Observable.create(new ObservableOnSubscribe<RemoteMessage>() {
            @Override
            public void subscribe(final ObservableEmitter<RemoteMessage> emitter) throws Exception {
                final RemoteMessageListener listener = new RemoteMessageListener() {
                    @Override
                    public void onMessageReceived(RemoteMessage message) {
                        emitter.onNext(message);
                        // Completes right after the first message, so each subscriber gets at most
                        // one.
                        emitter.onComplete();
                    }
                };
                synchronized (RemoteMessageManager.this) {
                    remoteMessageListener = listener;
                }

                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        synchronized (RemoteMessageManager.this) {
                            // The identity check stops a disposed older subscription from clearing
                            // a newer subscriber's listener.
                            if (remoteMessageListener == listener) {
                                remoteMessageListener = null;
                            }
                        }
                    }
                });
            }
        });
    }

    @Inject
    public RemoteMessageManager() {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Reading once into a local means a concurrent clear between the null check and the call
        // cannot cause a NullPointerException; messages that arrive with no subscriber are
        // dropped.
        RemoteMessageListener listener = remoteMessageListener;
        if (listener != null) {
            listener.onMessageReceived(remoteMessage);
        }
    }

    public Observable<RemoteMessage> getObservable() {
        return observable;
    }

    interface RemoteMessageListener {
        void onMessageReceived(RemoteMessage remoteMessage);
    }
}

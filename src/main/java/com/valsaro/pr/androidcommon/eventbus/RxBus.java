package com.valsaro.pr.androidcommon.eventbus;

import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.androidcommon.memory.ManagedInstance;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Locale;

/**
 * Implements RxJava EventBus Pattern
 */
public final class RxBus implements ManagedInstance {

	/**
	 * A PublishSubject delivers each event only to observers subscribed when it is sent, and
	 * earlier events are not replayed.
	 */
	private final PublishSubject<BusEvent> bus = PublishSubject.create();

	public RxBus() {
		TmoLog.d("Created " + this.getClass().getSimpleName());
	}

	/**
	 * Sends an event.
	 *
	 * @param event of type BusEvent
	 */
	public void broadcast(BusEvent event) {
		TmoLog.d(String.format(Locale.US,"%s", event));
		this.bus.onNext(event);
	}

	/**
	 * Returns the stream of events to subscribe to.
	 *
	 * @return Observable of BusEvent
	 */
	public Observable<BusEvent> toObservable() {
		return this.bus;
	}
}

package com.valsaro.pr.androidcommon.eventbus;

/**
 * Any event sent with {@link RxBus} will be packaged in this class as {@link #name}
 * and optional {@link #data}.
 */
public final class BusEvent {

	private final String name;
	private final BusEventData data;

	/**
	 * Constructor
	 *
	 * @param name event name
	 * @param data data passed with the event - optional, can be null
	 */
	public BusEvent(String name, BusEventData data) {
		this.name = name;
		this.data = data;
	}

	/**
	 * Get the name of the event.
	 *
	 * @return event name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Check whether the event has data.
	 *
	 * @return true if data is not null, false otherwise
	 */
	public boolean hasData() {
		return data != null;
	}

	/**
	 * Get the data passed with the event.
	 *
	 * @return event data, can be null
	 */
	public BusEventData getData() {
		return data;
	}

	@Override
	public String toString() {
		// Without data this is just the name; with data it is "name: data", using the data's own
		// toString.
		return this.hasData() ? getName() + ": " + this.data : getName();
	}
}

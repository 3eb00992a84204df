// Stand-in for the abc engine library's tracked document: whether the tracker sees the whole
// document.
package com.cyvaren.android.abc.machine_vision;

public class TrackedDocument {
	private final boolean complete;

	public TrackedDocument(boolean complete) {
		this.complete = complete;
	}

	public boolean IsComplete() {
		return complete;
	}
}

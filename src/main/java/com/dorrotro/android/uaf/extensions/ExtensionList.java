/*
 * Holds extension entries (id, data and fail-if-unknown flag) in insertion order, finds and
 * replaces them by id, and offers two helpers that add fixed-id entries and return the list for
 * chaining. Every method accepts a null list, and the first add creates one.
 */
package com.dorrotro.android.uaf.extensions;

import android.util.Base64;

import com.dorrotro.android.client.asm.api.uaf.json.Extension;
import com.dorrotro.android.client.extension.IExtensionList;
import com.dorrotro.android.client.utils.Charsets;

import java.util.ArrayList;
import java.util.List;

public class ExtensionList implements IExtensionList {

	//
	// Member data
	//
	private List<Extension> extensions;

	//
	// Construction
	//
	public ExtensionList() {
		// create empty extension list
		extensions = new ArrayList<>();
	}

	/**
	 * Stores the given list itself, so later adds and removes change the caller's list; null is
	 * allowed.
	 */
	public ExtensionList(List<Extension> extensions) {
		// preset extension with given list
		this.extensions = extensions;
	}


	//
	// IExtensionList overrides
	//
	public Extension getExtension(String id) {
		if (extensions != null) {
			for (Extension ex : extensions) {
				if (ex.getId().equals(id)) {
					return ex;
				}
			}
		}
		return null;
	}

	public void addExtension(String id, String data, boolean fail_if_unknown) {
		// Clearing the id first keeps one entry per id in lists built here; only the first match
		// is removed, so duplicates passed to the constructor can remain.
		removeExtension(id);

		Extension extension = new Extension();
		extension.id = id;
		extension.data = data;
		extension.fail_if_unknown = fail_if_unknown;

		if (extensions == null) {
			extensions = new ArrayList<>();
		}
		this.extensions.add( extension );
	}

	public void removeExtension(String id) {
		if (extensions != null) {
			for (Extension ex : extensions) {
				if (ex.getId().equals(id)) {
					extensions.remove(ex);
					return;
				}
			}
		}
	}

	public List<Extension> getExtensions() {
		return extensions;
	}


	public ExtensionList addFallbackExtension(String fallbackReason) {
		final String FB_ID = "dorrotro.fallback";

		// The reason is encoded as UTF-8, then as Base64url without padding or line breaks, so a
		// 5-byte reason becomes 7 characters.
		addExtension(
				FB_ID,
				new String(Base64.encode(fallbackReason.getBytes(Charsets.utf8Charset), Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE), Charsets.utf8Charset),
				false );

		return  this;
	}


    public ExtensionList addShowWhenLockedExtension() {
        final String SWL_ID = "dorrotro.showWhenLocked";
        addExtension(SWL_ID, "", false);

        return  this;
    }


}

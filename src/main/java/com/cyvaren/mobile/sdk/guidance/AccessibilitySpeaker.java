/*
 * Speaks overlay messages aloud through Android TextToSpeech, but only while both accessibility
 * and touch exploration are enabled. The constructor gets the AccessibilityManager and starts the
 * speech engine, which is set to US English once it reports a non-error init status. Each message
 * that passes shouldSpeak cuts off any speech in progress, becomes lastSpokenText, and is spoken
 * with QUEUE_FLUSH.
 */
package com.cyvaren.mobile.sdk.guidance;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.accessibility.AccessibilityManager;

import com.cyvaren.mobile.sdk._internal.dagger.ActivityScope;
import com.cyvaren.mobile.sdk._internal.dagger.DestroyEvent;
import com.cyvaren.mobile.sdk.overlay2.MessageListener;

import java.util.Locale;

import javax.inject.Inject;

@ActivityScope
public class AccessibilitySpeaker implements MessageListener {
	private TextToSpeech tts = null;

	private AccessibilityManager accessibilityManager;
	private String lastSpokenText;

	@Inject
    public AccessibilitySpeaker(Context context) {
		accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					try {
						tts.setLanguage(Locale.US);
					} catch (com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException e) {
					}
				}
			}
		});
	}

	private void shutdown(DestroyEvent evt) {
		tts.shutdown();
	}

	private boolean isAccessibilityActive() {
		return accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
	}

	private void stopSpeech() {
		if (tts != null) {
			tts.stop();
		}
	}

	/**
	 * A message equal to the previous spoken one is skipped, so repeated identical messages are
	 * voiced once; lastSpokenText starts null, so the first non-null message always passes.
	 */
	private boolean shouldSpeak(String msg) {
		return isAccessibilityActive() && !msg.equals(lastSpokenText);
	}

	@Override
	public void onMessage(String msg) {
		if (shouldSpeak(msg)) {
			// Stopping first, then flushing the queue, means only the newest message is heard.
			stopSpeech();
			lastSpokenText = msg;
			//noinspection deprecation
			tts.speak(lastSpokenText, TextToSpeech.QUEUE_FLUSH, null);
		}
	}
}

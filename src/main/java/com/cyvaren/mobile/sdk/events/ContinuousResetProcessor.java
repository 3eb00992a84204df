/*
 * Gate in the frame processor chain that closes after each captured bitmap and, in continuous
 * capture mode, reopens once the device has moved far enough. A LevelnessChangedEvent whose pitch
 * or roll differs by at least MOTION_THRESHOLD from the last PitchEvent and RollEvent values
 * reopens the gate. The gate starts closed; a ResetEvent or entering continuous mode opens it.
 * When entering the mode was what opened it, leaving the mode closes it again.
 */
package com.cyvaren.mobile.sdk.events;

import com.cyvaren.mobile.sdk.collection.ItemProcessor;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.messages.CapturedBitmapEvent;
import com.cyvaren.mobile.sdk.messages.ContinuousCaptureModeEvent;
import com.cyvaren.mobile.sdk.event.LevelnessChangedEvent;
import com.cyvaren.mobile.sdk.event.PitchEvent;
import com.cyvaren.mobile.sdk.messages.PreviewFrame;
import com.cyvaren.mobile.sdk.messages.ResetEvent;
import com.cyvaren.mobile.sdk.event.RollEvent;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class ContinuousResetProcessor implements ItemProcessor
{
    /**
     * Compared with the larger of the absolute pitch and roll differences. Changes of 30 in pitch
     * and 50 in roll give 50, which reaches 45 and reopens the gate.
     */
    public static final double MOTION_THRESHOLD = 45.0d;

    private ItemProcessor nextProcessor;

    private boolean passedByMode = false;
    /**
     * This and passedByMode are the only fields whose initial value matters before events arrive.
     */
    private boolean continuousMode;

    private boolean _continuousReset;
    private boolean passing;
    private int pitch;
    private int roll;

    @Inject
    public ContinuousResetProcessor(EventBus bus)
    {
        bus.register(this);
    }

    @Override
    public void register(ItemProcessor processor)
    {
        nextProcessor = processor;
    }

    @Override
    public boolean accept(PreviewFrame frame)
    {
        ItemProcessor next = nextProcessor;
        // While the gate is closed, the next processor is never consulted. As the last link,
        // passing alone decides.
        return passing && (next == null || next.accept(frame));
    }

    @Subscribe
    public void onContinuousModeChanged(ContinuousCaptureModeEvent event)
    {
        // A repeated event with the same mode is ignored, so passedByMode and _continuousReset are
        // left untouched.
        if (event.continuous != continuousMode)
        {
            _continuousReset = false;
            continuousMode = event.continuous;

            if (continuousMode)
            {
                if (!passing)
                {
                    // Records that the mode change, not a reset, opened the gate, so that leaving
                    // the mode undoes it.
                    passedByMode = true;
                }
                passing = true;
            }
            else if (passedByMode)
            {
                // If the gate was already open when continuous mode began, leaving the mode leaves
                // it open.
                passing = false;
            }
        }
    }

    @Subscribe
    public void onReset(ResetEvent event)
    {
        passing = true;
        // After an explicit reset, leaving continuous mode no longer closes the gate.
        passedByMode = false;
    }

    @Subscribe
    public void onCapturedBitmap(CapturedBitmapEvent event)
    {
        passing = false;
        // This arms the motion check, which only acts while continuous mode is on. Outside that
        // mode, the gate stays closed until a reset.
        _continuousReset = true;
    }

    @Subscribe
    public void onPitchChanged(PitchEvent event)
    {
        pitch = event.pitch;
    }

    @Subscribe
    public void onRollChanged(RollEvent event)
    {
        roll = event.roll;
    }

    @Subscribe
    public void onStabilityChanged(LevelnessChangedEvent event)
    {
        if (continuousMode && _continuousReset)
        {
            // With a stored pitch of 10 and an event pitch of 60, the difference is 50. The stored
            // values start at 0 until pitch and roll events arrive.
            double pitchD = Math.abs(event.pitch - pitch);
            double rollD = Math.abs(event.roll - roll);
            double motion = Math.max(pitchD, rollD);

            if (motion >= MOTION_THRESHOLD)
            {
                _continuousReset = false;
                passing = true;
            }
        }
    }
}

package com.valsaro.tmoid.helperlib.sit.internal;

import android.telephony.IccOpenLogicalChannelResponse;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * A SIM with one USIM application: EF_DIR names it, its ADF can be selected on a logical channel,
 * and AUTHENTICATE (3G context) answers tag DB with RES, CK and IK derived from the challenge.
 */
@Implements(TelephonyManager.class)
public class SimShadowTelephonyManager extends ShadowTelephonyManager {

    static final String USIM_AID = "A0000000871002FF49FF0589";
    /** The AUTHENTICATE data the SIM was given. */
    static final List<String> challenges = new ArrayList<>();
    /** Whether AUTHENTICATE answers 61xx and hands the answer only to a GET RESPONSE asking for xx bytes. */
    static boolean answersByGetResponse;
    private static String waiting;

    @Implementation
    protected boolean hasIccCard() {
        return true;
    }

    @Implementation
    protected IccOpenLogicalChannelResponse iccOpenLogicalChannel(String aid) {
        return new IccOpenLogicalChannelResponse(USIM_AID.equalsIgnoreCase(aid) ? 1 : -1,
                USIM_AID.equalsIgnoreCase(aid) ? IccOpenLogicalChannelResponse.STATUS_NO_ERROR
                        : IccOpenLogicalChannelResponse.STATUS_NO_SUCH_ELEMENT, null);
    }

    @Implementation
    protected boolean iccCloseLogicalChannel(int channel) {
        return channel == 1;
    }

    @Implementation
    protected String iccTransmitApduBasicChannel(int cla, int instruction, int p1, int p2, int p3, String data) {
        if (instruction == 0xA4 && ("3F00".equals(data) || "2F00".equals(data))) {
            return "9000";
        }
        if (instruction == 0xB2 && p2 == 2) {
            // READ RECORD next of EF_DIR: application template 61 with the AID (4F) and label (50)
            String record = "4F" + String.format("%02X", USIM_AID.length() / 2) + USIM_AID + "50045553494D";
            return "61" + String.format("%02X", record.length() / 2) + record + "9000";
        }
        return "6A82";
    }

    @Implementation
    protected String iccTransmitApduLogicalChannel(int channel, int cla, int instruction, int p1, int p2, int p3, String data) {
        if (channel != 1) {
            return "6881";
        }
        if (instruction == 0xA4 && p1 == 4) {
            return USIM_AID.equalsIgnoreCase(data) ? "9000" : "6A82";
        }
        if (instruction == 0x88 && p2 == 0x81) {
            challenges.add(data);
            String res = data.substring(2, 18);
            String answer = "DB08" + res + "10" + data.substring(2, 34) + "10" + data.substring(36, 68);
            if (!answersByGetResponse) {
                return answer + "9000";
            }
            waiting = answer;
            return String.format("61%02X", answer.length() / 2);
        }
        if (instruction == 0xC0 && waiting != null) {
            return p3 == waiting.length() / 2 ? waiting + "9000" : String.format("6C%02X", waiting.length() / 2);
        }
        return "6D00";
    }
}

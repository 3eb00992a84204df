/*
 * Sends smart-card command APDUs to the device's ICC through TelephonyManager and interprets the
 * hex-string replies. Public methods are thin wrappers around private builders. Each builder fills
 * in CLA, instruction and P1–P3, then hands them to transmitApdu, which sends channel -1 to the
 * basic channel and any other number to that logical channel. Most builders treat a reply ending
 * in status 9000 as success and strip that suffix; any other reply gives false or null.
 * Higher-level calls chain these steps: getAid walks directory records looking for a labelled
 * application, while getIsimDomain and performAkaAuthentication select that application on a
 * logical channel before reading a file or authenticating. Record and binary reads act on whatever
 * file an earlier select made current on the same channel, so calls must come in that order.
 */
package com.valsaro.tmoid.helperlib.sit.icc;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.IccOpenLogicalChannelResponse;
import android.telephony.TelephonyManager;

import timber.log.Timber;

@TargetApi(21)
public class IccCommunicator {

    /**
     * Set once in the constructor and shared by every channel and transmit call below.
     */
    private TelephonyManager mTelephonyManager = null;

    public IccCommunicator(Context context) {
        mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * True only on API 21 or later with a card reported present; the ICC channel and transmit
     * calls used by this class exist only from API 21.
     */
    public boolean canUseApdu() {
        return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) &&
                (mTelephonyManager.hasIccCard()));
    }

    public boolean selectMF() {
        // Selecting the master file on the basic channel makes it the current file, so the
        // following file-id selects start from the root.
        String pathMF = "3F00";
        return select(pathMF);
    }

    public boolean select(int channel, String fid) {
        return selectInternal(channel, fid);
    }

    /**
     * Channel -1 routes through the basic channel in transmitApdu.
     */
    public boolean select(String fid) {
        return selectInternal(-1, fid);
    }

    public boolean selectADF(int channel, String aid) {
        return selectADFInternal(channel, aid);
    }

    public boolean selectADF(int channel) {
        return selectADFInternal(channel);
    }

    public String getIsimAid() {
        String isimLabel = "ISIM";
        return getAid(isimLabel);
    }

    public String getUsimAid() {
        String usimLabel = "USIM";
        return getAid(usimLabel);
    }

    /**
     * Scans the directory file one record at a time over the basic channel and returns the AID of
     * the first record whose label equals aidLabel, ignoring case. Records that fail to parse, or
     * that carry another label, just advance the loop. With no match, the scan ends at the first
     * read that returns null, and the method returns null. If either select fails, no record is
     * read.
     */
    public String getAid(String aidLabel) {
        String retData = null;

        if (selectMF()) {
            // The next-record reads below act on this file, so it must be the current file before
            // the loop starts.
            String pathMaster = "2F00";
            if (select(pathMaster)) {
                boolean nextRecord = false;
                do {
                    nextRecord = false;
                    String hexNextResponseData = readNextRecord();
                    if (hexNextResponseData != null) {
                        IccAidInfo aidInfo = getAidInfoFromResponse(hexNextResponseData);
                        if (aidInfo != null) {
                            // A null parsed label simply does not match; a null aidLabel throws
                            // NullPointerException here.
                            if (aidLabel.equalsIgnoreCase(aidInfo.getLabel())) {
                                retData = aidInfo.getAid();
                            } else {
                                nextRecord = true;
                            }
                        } else {
                            nextRecord = true;
                        }
                    }
                } while (nextRecord);
            }
        }
        return retData;
    }

    public String getIsimDomain(int channel, String isimAid) {
        String retData = null;
        // -1 means no channel was given, so one is opened for this AID. That channel is closed
        // again before this method returns.
        boolean openedHere = false;
        if (channel == -1) {
            channel = openLogicalChannel(isimAid);
            openedHere = (channel != -1);
        }
        // The master file is selected on the basic channel, while the ADF and file 6F03 are
        // selected on the given channel. && stops at the first failed select, which leaves null
        // but still reaches the close below.
        if (selectMF() &&
                selectADF(channel, isimAid) &&
                select(channel, "6F03")) {
            String hexResponseData = readBinary(channel);
            // A null readBinary result passes through getDomainFromResponse as null, so nothing is
            // decoded.
            IccDomainInfo domainInfo = getDomainFromResponse(hexResponseData);
            if (domainInfo != null) {
                // The stored domain is still hex; it becomes text only here.
                retData = IccUtil.hexToString(domainInfo.getDomain());
            }
        }
        if (openedHere) {
            closeLogicalChannel(channel);
        }
        return retData;
    }

    /**
     * Opens the channel itself and passes it on, so the inner method sees a real number and leaves
     * closing to this method. If opening fails, the -1 makes the inner method try once more and
     * close whatever it opens itself, and nothing is closed here, so a channel is never closed
     * twice.
     */
    public String getIsimDomain() {
        String aid = getIsimAid();
        int channel = openLogicalChannel(aid);
        String retData = getIsimDomain(channel, aid);
        if (channel != -1) {
            closeLogicalChannel(channel);
        }
        return retData;
    }

    private boolean selectByPath(String... pathArgs) {
        boolean retValue = false;//TBD
        return retValue;
    }

    public String readAllRecords(int channel) {
        return readAllRecordsInternal(channel);
    }

    public String readAllRecords() {
        return readAllRecords(-1);
    }

    public String readRecord(int channel, int recordNo) {
        return readRecordInternal(channel, recordNo);
    }

    public String readRecord(int recordNo) {
        return readRecord(-1, recordNo);
    }

    public String readFirstRecord(int channel) {
        return readUsingRecordPointerInternal(channel, 0);
    }

    public String readFirstRecord() {
        return readFirstRecord(-1);
    }

    public String readLastRecord(int channel) {
        return readUsingRecordPointerInternal(channel, 1);
    }

    public String readLastRecord() {
        return readLastRecord(-1);
    }

    public String readNextRecord(int channel) {
        return readUsingRecordPointerInternal(channel, 2);
    }

    public String readNextRecord() {
        return readNextRecord(-1);
    }

    public String readPrevRecord(int channel) {
        return readUsingRecordPointerInternal(channel, 3);
    }

    public String readPrevRecord() {
        return readPrevRecord(-1);
    }

    public String readBinary(int channel) {
        return readBinaryInternal(channel);
    }

    public String readBinary() {
        return readBinaryInternal(-1);
    }

    public String getResponse(int channel) {
        return getResponseInternal(channel);
    }

    public String getResponse() {
        return getResponse(-1);
    }

    /**
     * Resolves the AID by label over the basic channel, then opens a logical channel for it,
     * selects the ADF there and authenticates. The channel is closed whether or not selection
     * worked. A null result from the internal step is passed to IccAkaAuthResponse.build
     * unchanged.
     */
    public IccAkaAuthResponse performAkaAuthentication(String aka, String iccAppLabel) {
        String authResponseData = null;
        String aid = getAid(iccAppLabel);
        int channel = openLogicalChannel(aid);
        if (selectADF(channel, aid)) {
            authResponseData = performAkaAuthenticationInternal(channel, aka);
        }
        closeLogicalChannel(channel);
        return IccAkaAuthResponse.build(authResponseData);
    }

    public IccAkaAuthResponse performAkaAuthentication(byte[] rand, byte[] autn,
                                              String iccAppLabel) {
        // RAND and AUTN are combined into one hex command payload by IccUtil, and the label-based
        // overload does the rest.
        String aka = IccUtil.getAkaNonce(rand, autn);
        return performAkaAuthentication(aka, iccAppLabel);
    }

    /**
     * Returns -1 when TelephonyManager gives back no response object; otherwise it returns the
     * channel number that response reports, which the caller later passes to closeLogicalChannel.
     */
    public int openLogicalChannel(String aid) {
        Timber.d("openLogicalChannel aid: " + aid);
        int retValue = -1;
        IccOpenLogicalChannelResponse channelResponse =
                mTelephonyManager.iccOpenLogicalChannel(aid);
        if (channelResponse != null) {
            Timber.d("channelResponse: " +
                    channelResponse.getStatus() +
                    " channel no: " +
                    channelResponse.getChannel());
            retValue = channelResponse.getChannel();
        }
        return retValue;
    }

    public void closeLogicalChannel(int channel) {
        Timber.d("closeLogicalChannel channel: " + channel);
        mTelephonyManager.iccCloseLogicalChannel(channel);
    }

    /**
     * Every builder in this class funnels through here, so -1 anywhere as a channel argument means
     * the basic channel.
     */
    public String transmitApdu(int channel, int cla, int instruction,int p1, int p2, int p3,
                                              String data) {
        String retData = null;
        if (channel == -1) {
            retData = transmitApduBasicChannel(cla, instruction, p1, p2, p3, data);
        } else {
            retData = transmitApduLogicalChannel(channel, cla, instruction, p1, p2, p3, data);
        }
        return retData;
    }

    public String transmitApduBasicChannel(int cla, int instruction,int p1, int p2, int p3, String data) {
        Timber.d("transmitApduBasicChannel\n"+
                        "cla: " + Integer.toHexString(cla) + "\n"+
                        "instruction: " + Integer.toHexString(instruction)+ "\n"+
                        "p1: " + Integer.toHexString(p1)+ "\n"+
                        "p2: " + Integer.toHexString(p2)+ "\n"+
                        "p3: " + Integer.toHexString(p3)+ "\n"+
                        "data: " + data);
        String response = mTelephonyManager.iccTransmitApduBasicChannel(cla, instruction, p1, p2, p3, data);
        // Responses may carry authentication keys, so only their length is logged
        Timber.d("response length: " + (response != null ? response.length() : 0));
        return response;
    }

    public String transmitApduLogicalChannel(int channel, int cla, int instruction,int p1, int p2, int p3, String data) {
        Timber.d("transmitApduLogicalChannel\n" +
                        "channel: " + channel+ "\n" +
                        "cla: " + Integer.toHexString(cla) + "\n"+
                        "instruction: " + Integer.toHexString(instruction)+ "\n"+
                        "p1: " + Integer.toHexString(p1)+ "\n"+
                        "p2: " + Integer.toHexString(p2)+ "\n"+
                        "p3: " + Integer.toHexString(p3)+ "\n"+
                        "data: " + data);
        String response = mTelephonyManager.iccTransmitApduLogicalChannel(channel, cla, instruction, p1, p2, p3, data);
        // Responses may carry authentication keys, so only their length is logged
        Timber.d("response length: " + (response != null ? response.length() : 0));
        return response;
    }

    /**
     * Every builder takes its class byte from here, so changing this value changes the class of
     * all commands at once.
     */
    private int getDefaultApduSmClass() {
        return 0;
    }

    /**
     * SELECT by file identifier (P1 0) with P2 0x0C, which requests no response data, so success
     * is judged only by the trailing status. For example, a reply of 9000 gives true, while 6A82
     * or null gives false. A null fid is sent with P3 0.
     */
    private boolean selectInternal(int channel, String fid) {
        boolean retValue = false;
        int cla = getDefaultApduSmClass();
        int instruction = 0xA4;
        int apduP1 = 0;
        int apduP2 = 0x0C;
        int apduP3 = 0;

        if (fid != null) {
            // P3 is derived by IccUtil from the number of hex characters in fid.
            apduP3 = IccUtil.hexDataLengthToBytesDataLength(fid.length());
        }

        String data = fid;

        String result = transmitApdu(channel, cla, instruction, apduP1, apduP2, apduP3, data);
        if ((result != null) && (result.endsWith("9000"))) {
            retValue = true;
        }
        return retValue;
    }

    /**
     * Same SELECT, but P1 4 selects by application name, so aid is the full AID as a hex string.
     */
    private boolean selectADFInternal(int channel, String aid) {
        boolean retValue = false;
        int cla = getDefaultApduSmClass();
        int instruction = 0xA4;
        int apduP1 = 4;
        int apduP2 = 0x0C;
        int apduP3 = 0;

        if (aid != null) {
            apduP3 = IccUtil.hexDataLengthToBytesDataLength(aid.length());
        }

        String data = aid;

        String result = transmitApdu(channel, cla, instruction, apduP1, apduP2, apduP3, data);
        if ((result != null) && (result.endsWith("9000"))) {
            retValue = true;
        }
        return retValue;
    }

    /**
     * P1 8 selects by path from the master file, using the fixed path 7FFF.
     */
    private boolean selectADFInternal(int channel) {
        boolean retValue = false;
        int cla = getDefaultApduSmClass();
        int instruction = 0xA4;
        int apduP1 = 8;
        int apduP2 = 0x0C;
        int apduP3;

        String data = "7FFF";
        apduP3 = IccUtil.hexDataLengthToBytesDataLength(data.length());

        String result = transmitApdu(channel, cla, instruction, apduP1, apduP2, apduP3, data);
        if ((result != null) && (result.endsWith("9000"))) {
            retValue = true;
        }
        return retValue;
    }

    /**
     * READ RECORD with P1 1 and P2 5, the mode that reads from record 1 through the last record in
     * one command. As in every reader here, a reply of AABB9000 returns AABB, while any other
     * ending, or null, returns null.
     */
    private String readAllRecordsInternal(int channel) {
        String retData = null;
        int cla = getDefaultApduSmClass();
        int instruction = 0xB2;
        int apduP1 = 1;
        int apduP2 = 5;
        int apduP3 = 0;

        String data = "";

        String result = transmitApdu(channel, cla, instruction, apduP1, apduP2, apduP3, data);
        if ((result != null) && (result.endsWith("9000"))) {
            retData = result.substring(0, result.length() - "9000".length());
        }
        return retData;
    }

    /**
     * P2 4 reads the single record whose absolute number is recordNo, which is placed in P1.
     */
    private String readRecordInternal(int channel, int recordNo) {
        String retData = null;
        int cla = getDefaultApduSmClass();
        int instruction = 0xB2;
        int apduP1 = recordNo;
        int apduP2 = 4;
        int apduP3 = 0;

        String data = "";

        String result = transmitApdu(channel, cla, instruction, apduP1, apduP2, apduP3, data);
        if ((result != null) && (result.endsWith("9000"))) {
            retData = result.substring(0, result.length() - "9000".length());
        }
        return retData;
    }

    /**
     * P1 0 with P2 0, 1, 2 or 3 reads the first, last, next or previous record relative to the
     * selected file's record pointer. Results therefore depend on earlier reads on the same
     * channel; getAid relies on this to step through records with repeated next reads.
     */
    private String readUsingRecordPointerInternal(int channel, int option) {
        String retData = null;
        int cla = getDefaultApduSmClass();
        int instruction = 0xB2;
        int apduP1 = 0;
        int apduP2 = option;
        int apduP3 = 0;

        String data = "";

        String result = transmitApdu(channel, cla, instruction, apduP1, apduP2, apduP3, data);
        if ((result != null) && (result.endsWith("9000"))) {
            retData = result.substring(0, result.length() - "9000".length());
        }
        return retData;
    }

    /**
     * READ BINARY of the currently selected transparent file from offset 0, which is held in P1
     * and P2, with P3 0.
     */
    private String readBinaryInternal(int channel) {
        String retData = null;
        int cla = getDefaultApduSmClass();
        int instruction = 0xB0;
        int apduP1 = 0;
        int apduP2 = 0;
        int apduP3 = 0;

        String data = "";

        String result = transmitApdu(channel, cla, instruction, apduP1, apduP2, apduP3, data);
        if ((result != null) && (result.endsWith("9000"))) {
            retData = result.substring(0, result.length() - "9000".length());
        }
        return retData;
    }

    /**
     * GET RESPONSE with P3 0.
     */
    private String getResponseInternal(int channel) {
        String retData = null;
        int cla = getDefaultApduSmClass();
        int instruction = 0xC0;
        int apduP1 = 0;
        int apduP2 = 0;
        int apduP3 = 0;

        String data = "";

        String result = transmitApdu(channel, cla, instruction, apduP1, apduP2, apduP3, data);
        if ((result != null) && (result.endsWith("9000"))) {
            retData = result.substring(0, result.length() - "9000".length());
        }
        return retData;
    }

    /**
     * Same GET RESPONSE, but P3 is the length announced in a 61xx status; the authentication step
     * uses this form.
     */
    private String getResponseInternal(int channel, int length) {
        String result = transmitApdu(channel, getDefaultApduSmClass(), 0xC0, 0, 0, length, "");
        if ((result != null) && (result.endsWith("9000"))) {
            return result.substring(0, result.length() - "9000".length());
        }
        return null;
    }

    private String getAvailableDataFromResponse(String hexResponseData) {
        String retData = null;

        if ((hexResponseData != null) &&
                (hexResponseData.length() > 4) &&
                hexResponseData.startsWith("61")) {
            String dataLengthHexStr = hexResponseData.substring(2, 4);
            int dataLength = IccUtil.getHexLength(dataLengthHexStr);

            retData = hexResponseData.substring(4, dataLength + 4);
        }
        return retData;
    }

    /**
     * Parses a reply laid out as 61, one length byte, then an optional 4F tag carrying the AID and
     * an optional 50 tag carrying the label. Each length read from the data is used directly as a
     * count of hex characters in substring. Without a 4F tag the cursor stays at offset 4, so the
     * 50 check looks at that same position.
     */
    private IccAidInfo getAidInfoFromResponse(String hexResponseData) {

        IccAidInfo retData = null;

        String aid = null;
        String label = null;

        int start = 0;
        int end = 0;
        if ((hexResponseData != null) &&
                (hexResponseData.length() > 4) &&
                hexResponseData.startsWith("61")) {
            // Offset 4 skips the 61 and its length byte; the first tag is read from there.
            start = 4;
            end = start + 2;

            if (hexResponseData.substring(start, end).
                    equalsIgnoreCase("4F")) {
                start = end;
                end = start + 2;

                String aidLengthHexStr = hexResponseData.substring(start, end);
                int aidLength = IccUtil.getHexLength(aidLengthHexStr);

                start = end;
                // Example: with 4F at offsets 4–5, the length sits at 6–7, the AID starts at 8,
                // and the next tag is checked at 8 plus aidLength.
                end = start + aidLength;
                aid = hexResponseData.substring(start, end);

                start = end;
                end = start + 2;
            }

            if (hexResponseData.substring(start, end).
                    equalsIgnoreCase("50")) {
                start = end;
                end = start + 2;

                String labelLengthHexStr = hexResponseData.substring(start,
                        end);
                int labelLength = IccUtil.getHexLength(labelLengthHexStr);

                start = end;
                end = start + labelLength;

                String labelHexStr = hexResponseData.substring(start, end);
                label = IccUtil.hexToString(labelHexStr);
            }
        }
        // Only an AID makes an entry, so a record with a label but no AID still returns null. A
        // reply shorter than the lengths it claims throws StringIndexOutOfBoundsException from
        // substring rather than returning null.
        if (aid != null) {
            retData = new IccAidInfo(aid, label);
        }
        return retData;
    }

    /**
     * Expects tag 80 at offset 0, then a length byte, then that many hex characters of domain; any
     * other first tag yields null. A non-null input shorter than two characters throws from
     * substring.
     */
    private IccDomainInfo getDomainFromResponse(String hexResponseData) {
        IccDomainInfo retData = null;

        String domain = null;

        int start = 0;
        int end = 0;

        if (hexResponseData != null) {
            start = 0;
            end = start + 2;

            if (hexResponseData.substring(start, end).
                    equalsIgnoreCase("80")) {
                start = end;
                end = start + 2;

                String domainLengthHexStr = hexResponseData.substring(start, end);
                int domainLength = IccUtil.getHexLength(domainLengthHexStr);

                start = end;
                end = start + domainLength;

                domain = hexResponseData.substring(start, end);
            }
        }
        if (domain != null) {
            retData = new IccDomainInfo(domain);
        }
        return retData;
    }

    /**
     * AUTHENTICATE (0x88) with P2 0x81, sending the nonce as data, with P3 derived from its hex
     * length.
     */
    private String performAkaAuthenticationInternal(int channel, String aka) {
        String authResponseData = null;
        int cla = getDefaultApduSmClass();
        int instruction = 0x88;
        int apduP1 = 0;
        int apduP2 = 0x81;
        int apduP3 = 0;

        if (aka != null) {
            apduP3 = IccUtil.hexDataLengthToBytesDataLength(aka.length());
        }

        String data = aka;

        String result = transmitApdu(channel, cla, instruction, apduP1, apduP2, apduP3, data);
        if (result != null) {
            // 61xx means the card holds xx more bytes; they are fetched with GET RESPONSE on the
            // same channel, and a zero length leaves the result null.
            if (result.startsWith("61")) {
                String lengthHexString;
                lengthHexString = result.substring(2, 4);
                int length = IccUtil.hexStringToInt(lengthHexString);
                if (length > 0) {
                    authResponseData = getResponseInternal(channel, length);
                }
            } else if (result.toUpperCase().startsWith(
                    "DB".substring(0, 1))) {
                authResponseData = result;
            } else {
                // Any other reply is logged, and null is returned.
                Timber.d(
                        "performAkaAuthenticationInternal: Unexpected tag!");
            }
        }
        return authResponseData;
    }
}

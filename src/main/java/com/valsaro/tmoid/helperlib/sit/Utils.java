/*
 * Static helpers for the SIT client: they read device and subscriber identifiers through
 * TelephonyManager only when READ_PHONE_STATE is granted, build random and sequential ids, and
 * move exceptions across a Parcel as Java-serialized bytes. writeExceptionToParcel and
 * readExceptionFromParcel form a pair: the writer puts a length (0 for null) and then the byte
 * array, and the reader must consume them in that same order. The reader decodes through
 * ExceptionInputStream, so only exception-related classes are resolved. The only shared state is
 * the atomic counter behind getNewInternalUId.
 */
package com.valsaro.tmoid.helperlib.sit;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.google.gson.Gson;
import com.valsaro.tmoid.helperlib.impl.exception.CommunicationException;
import com.valsaro.tmoid.helperlib.sit.eap.EapAkaUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class Utils {
    private static final int GENERATE_ID_NO_BITS = 256;
    private static final int GENERATE_ID_RADIX = 32;
    /**
     * Process-wide counter; incrementAndGet keeps ids unique across threads, the first id being 1,
     * and it wraps to negative values after Integer.MAX_VALUE.
     */
    private static AtomicInteger sAtomicInteger = new AtomicInteger();
    /**
     * The classes besides exceptions and enums that a serialized exception holds.
     */
    private static final List<String> EXCEPTION_PARTS = Arrays.asList("java.lang.StackTraceElement",
        "java.util.ArrayList", "java.util.Collections$EmptyList", "java.util.Collections$UnmodifiableList",
        "java.util.Collections$UnmodifiableRandomAccessList", "java.util.Collections$UnmodifiableCollection");

    /**
     * Reads a serialized exception as an exception is written to a parcel: exceptions with their
     * stack frames, suppressed lists and enum fields. Any other class is refused.
     */
    public static class ExceptionInputStream extends ObjectInputStream {

        public ExceptionInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            // The class is resolved before it is checked, then arrays are peeled down to their
            // element type, so that StackTraceElement[] is judged as StackTraceElement and passes.
            Class<?> type = super.resolveClass(desc);
            Class<?> element = type;
            while (element.isArray()) {
                element = element.getComponentType();
            }
            // Subclasses of Throwable or Enum, and the listed collection and stack-frame classes,
            // are allowed; any other class ends deserialization with InvalidClassException.
            if (Throwable.class.isAssignableFrom(element) || Enum.class.isAssignableFrom(element)
                || EXCEPTION_PARTS.contains(element.getName())) {
                return type;
            }
            throw new InvalidClassException(desc.getName(), "not part of an exception");
        }
    }

    /**
     * Generating a new random Id.
     *
     * @return new Random Id.
     */
    public static String generateNewRandomId() {
        // 256 random bits give a value in 0..2^256-1, printed in base 32 with digits 0-9 and a-v;
        // that is at most 52 characters, and fewer when the top bits are zero since leading zeros
        // are not printed.
        SecureRandom random = new SecureRandom();
        return new BigInteger(GENERATE_ID_NO_BITS, random)
            .toString(GENERATE_ID_RADIX);
    }

    public static String stackTraceToString(Exception e) {
        // printStackTrace writes the full trace, causes included, into the in-memory writer, whose
        // buffer becomes the returned string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        e.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

    public static int getNewInternalUId() {
        return sAtomicInteger.incrementAndGet();
    }

    /**
     * Builds a base64 device identifier of the form urn:gsma:imei:XXXXXXXX-YYYYYY-0 from the IMEI,
     * IMSI and Android ID. Without READ_PHONE_STATE, IMEI and IMSI stay empty and are replaced by
     * placeholders, so the result then varies only with the Android ID.
     */
    public static String getDeviceIdEncrypted(Context context) {
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        String imei = "";

        PackageManager pm = context.getPackageManager();

        if (pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName())
            == PackageManager.PERMISSION_GRANTED) {
            imsi = telephonyManager.getSubscriberId();
            // API 26 added getImei; older releases get the same value from getDeviceId.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                imei = telephonyManager.getImei();
            } else {
                imei = telephonyManager.getDeviceId();
            }

        }
        String androidID = Settings.Secure
            .getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Null or empty values fall back to fixed placeholder strings, so the hashing below never
        // sees null.
        if (imei == null || imei.isEmpty()) {
            imei = "imei_String";
        }
        if (imsi == null || imsi.isEmpty()) {
            imsi = "imsi_String";
        }
        if (androidID == null || androidID.isEmpty()) {
            androidID = "androidID_String";
        }
        String formattedString = "";
        String hashedString = "";
        Timber.d("IMSI: %s IMEI: %s AndroidID: %s ", imsi, imei, androidID);
        // The three int hash codes are joined as decimal text, minus signs included; e.g. hashes
        // 123456789, -98765 and 42 give 123456789-9876542 (17 chars), sliced into 12345678 and
        // 9-9876, producing 12345678-9-9876-0.
        hashedString = hashedString + imei.hashCode() + imsi.hashCode() + androidID.hashCode();
        if (hashedString.length() >= 14) {
            String formattedImei = hashedString.substring(0, 8);
            String formattedImsi = hashedString.substring(8, 14);
            String formattedSn = "0";
            formattedString = formattedImei + "-" + formattedImsi + "-" + formattedSn;

        } else {

            // Used when the hash text is shorter than 14 chars: the raw values themselves are
            // concatenated and sliced the same way, which needs at least 14 characters in total.
            formattedString = formattedString + imei + imsi + androidID;

            String formattedImei = formattedString.substring(0, 8);
            String formattedImsi = formattedString.substring(8, 14);
            String formattedSn = "0";
            formattedString = formattedImei + "-" + formattedImsi + "-" + formattedSn;

        }
        Timber.d("Computed dashed device ID: " + formattedString);

        String finalIdString = "urn:gsma:imei:" + formattedString;
        Timber.d("device id = \"" + finalIdString + "\"");
        // Base64.DEFAULT appends a trailing newline, removed by trim; getBytes uses the platform
        // default charset.
        String dashedEncodedStr = Base64.encodeToString(
            finalIdString.getBytes(),
            Base64.DEFAULT).trim();

        return dashedEncodedStr;
    }

    /**
     * Returns the IMEI (or the pre-26 device id), or an empty string when the permission is
     * missing or the platform returns null.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";

        PackageManager pm = context.getPackageManager();

        if (pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName())
            == PackageManager.PERMISSION_GRANTED) {
            telephonyManager.getSubscriberId();
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                imei = telephonyManager.getImei();
            } else {
                imei = telephonyManager.getDeviceId();
            }
        }

        return (imei == null) ? "" : imei;
    }

    /**
     * Reverses writeExceptionToParcel: a leading 0 means no exception and yields null. Any read or
     * decode failure, including a class refused by ExceptionInputStream, is returned as a
     * CommunicationException wrapping the cause instead of being thrown.
     */
    public static Throwable readExceptionFromParcel(Parcel in) {
        int throwableLength = in.readInt();
        Throwable throwable = null;
        if (throwableLength != 0) {
            byte[] buf = new byte[throwableLength];
            try {
                // The buffer size comes from the leading int; readByteArray expects it to match
                // the length the writer stored with the array.
                in.readByteArray(buf);
                ObjectInputStream inputStream = new ExceptionInputStream(new ByteArrayInputStream(buf));
                throwable = (Throwable) inputStream.readObject();
            } catch (Exception e) {
                throwable = new CommunicationException(e);
            }
        }
        return throwable;
    }

    /**
     * Writes a length prefix then the serialized bytes, or just 0 for null, matching
     * readExceptionFromParcel. An IOException from the streams is rethrown unchecked.
     */
    public static void writeExceptionToParcel(Throwable t, Parcel out) {
        try {
            if (t != null) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                ObjectOutputStream obj = new ObjectOutputStream(b);
                try {
                    obj.writeObject(t);
                } catch (NotSerializableException e) {
                    CommunicationException exception = new CommunicationException(e);
                    obj.writeObject(exception);
                }
                // Closing flushes the object stream so that toByteArray sees every byte.
                obj.close();
                final byte[] bytes = b.toByteArray();
                out.writeInt(bytes.length);
                out.writeByteArray(bytes);
            } else {
                out.writeInt(0);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns an empty string without READ_PHONE_STATE; when it is granted, returns whatever the
     * platform gives, possibly null.
     */
    public static String getSubscriberId(Context context) {
        String imsi = "";
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName())
            == PackageManager.PERMISSION_GRANTED) {
            imsi = telephonyManager.getSubscriberId();
            Timber.d("IMSI: " + telephonyManager.getSubscriberId());
        }
        return imsi;
    }

    /**
     * Same permission rule as getSubscriberId: an empty string without it, otherwise the
     * platform's value, which may be null.
     */
    public static String getLine1Number(Context context) {
        String line1Number = "";
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName())
            == PackageManager.PERMISSION_GRANTED) {
            line1Number = telephonyManager.getLine1Number();
            Timber.d("Line1Number: " + line1Number);
        }
        return line1Number;
    }

    /**
     * An int constant, so string concatenation renders it as the digit 0 in front of the IMSI.
     */
    private static final int EAP_AKA_PREFIX = 0;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getImsiEap(Context context) {
        // For an IMSI value X the result is 0X@R, with R whatever EapAkaUtil.getNaiRealm derives
        // from X; without the permission X is empty, giving 0@R.
        String imsi = getSubscriberId(context);
        String realm = EapAkaUtil.getNaiRealm(imsi);
        String imsiEap = EAP_AKA_PREFIX + imsi + "@" + realm;
        Timber.d("imsiEap: " + imsiEap);
        return imsiEap;
    }

    public static String getPackageName(Context context) {
        String packageName = null;
        try {
            // Looks up this app's own package through PackageManager; any failure is logged and
            // null is returned.
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            packageName = info.packageName;
        } catch (Exception e) {
            Timber.d(e, "Exception: ");
        }
        Timber.d("packageName: " + packageName);
        return packageName;
    }

    public static String getPackageNameFromRemote(Context context) {
        // Inside a binder call getCallingUid is the caller's uid, so this names the remote app;
        // outside one it is this process's own uid. getNameForUid returns null for an unknown uid.
        String packageName = context.getPackageManager()
            .getNameForUid(Binder.getCallingUid());
        Timber.d("packageName: " + packageName);
        return packageName;
    }

    public static HashMap<String, String> convertJsonStringToHashMap(String
                                                                  oauthParamsString) {
        // The raw HashMap class is passed as the target type, so Gson keeps non-string JSON values
        // such as numbers and nested objects as its own types despite the declared String values;
        // the empty map only supplies that class.
        Gson gson = new Gson();
        HashMap<String, String> map = new HashMap<>();

        HashMap<String, String> result = gson.fromJson(oauthParamsString,
            map.getClass());
        return result;
    }

    public static String generateUUID() {
       // A random UUID in the standard 36-character hyphenated form.
       return  UUID.randomUUID().toString();
    }
}

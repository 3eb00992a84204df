/*
 * Carries the values of one web-originated request: an origin cut back to its directory, TLS data
 * and a flag for a policy-only check. The static helpers load named raw resources as UTF-8 text
 * and join two scripts into one JavaScript string.
 */
package com.dorrotro.android.client.appsdk.common;

import android.content.Context;

import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

public class WebRequestParams {
    private static final String logTag = WebRequestParams.class.getSimpleName();

    private String mOrigin = null;
    private String mTlsData = null;
    private boolean mCheckPolicyOnly = false;

    public void setOrigin(String aOrigin) {
    	// For "host/dir/page?x=1" the query is cut first, giving "host/dir/page", and the slash
    	// step then gives "host/dir/"; a string with no slash keeps its whole value, and a null
    	// argument throws NullPointerException.
    	int queryIndex = aOrigin.indexOf('?');
    	if (queryIndex != -1)
    		aOrigin = aOrigin.substring(0, queryIndex);   //remove the query string
        int index = aOrigin.lastIndexOf('/');
        if (index != -1)
            aOrigin = aOrigin.substring(0, index + 1);   //remove parts of path that are after the last separator

        mOrigin = aOrigin;
    }

    public String getOrigin()
    {
        return mOrigin;
    }

    public void setTlsData(String aTlsData)
    {
        mTlsData = aTlsData;
    }

    public String getTlsData()
    {
        return mTlsData;
    }

    public void setCheckPolicyOnly(boolean aCheckPolicyOnly)
    {
        mCheckPolicyOnly = aCheckPolicyOnly;
    }

    public boolean getCheckPolicyOnly()
    {
        return mCheckPolicyOnly;
    }

    public static String getFidoJS(Context aContext)
    {
        // mfacsdk comes first, followed by a newline, then injectedfido; if one is missing the
        // other is returned alone, and null comes back only when both are missing.
        String ret = null;
        String js = readRawFile(aContext, "mfacsdk");
        if (js != null)
            ret = js + '\n';
        js = readRawFile(aContext, "injectedfido");
        if (js != null)
            ret = (ret == null) ? js : ret + js;

        return ret;
    }


    public static String readRawFile(Context aContext, String aFileName)
    {
        String data = null;
        InputStream is = null;
        try
        {
            // The resource is looked up by name in the app's own package; a missing name yields id
            // 0, which makes openRawResource throw, and the catch below turns that into a null
            // result.
            int id = aContext.getResources().getIdentifier(aFileName, "raw", aContext.getPackageName());
            is = aContext.getResources().openRawResource(id);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);

            data = new String(buffer,Charsets.utf8Charset);
        }
        catch (Exception e)
        {
            Logger.e(logTag, "Error reading " + aFileName + " file", e);
        }
        finally
        {
            try {
                if (is != null)
                    is.close();
            }
            catch (IOException e)
            {
                Logger.e(logTag, "Error reading " + aFileName + " file", e);
                // A failed close also discards data that was already read, so the caller gets
                // null.
                data = null;
            }
        }
        return data;
    }

}

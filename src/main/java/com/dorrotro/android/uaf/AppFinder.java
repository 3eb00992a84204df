/*
 * Finds installed Android components that handle FIDO UAF operations, either as bound services
 * (SERVICE_ACTION) or as activities (INTENT_ACTION). Both public queries go through queryApps. It
 * matches on the MIME type given to the constructor, except when the client MIME type is in use
 * and a custom client is configured; then it matches only that one package. The two remove methods
 * filter a result list in place. One keeps only system apps, and the other drops activities whose
 * package also answers the service query.
 */
package com.dorrotro.android.uaf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dorrotro.android.client.utils.AppSDKConfig;

import java.util.Iterator;
import java.util.List;

public class AppFinder
{
    /**
     * Action used for activity lookups; queryApps accepts only this and SERVICE_ACTION, and throws
     * for any other action.
     */
    public static final String INTENT_ACTION = "org.fidoalliance.intent.FIDO_OPERATION";
    public static final String SERVICE_ACTION = "org.fidoalliance.aidl.FIDO_OPERATION";
    /**
     * Only MIME_TYPE_CLIENT enables the custom-client lookup in the two public queries.
     */
    public static final String MIME_TYPE_ASM = "application/fido.uaf_asm+json";
    public static final String MIME_TYPE_CLIENT = "application/fido.uaf_client+json";

    private Context context;
    private String mimeType;

    /**
     * Constructor of AppFinder class
     *
     * @param context  android application context
     * @param mimeType mimeType to be queried MIME_TYPE_ASM or MIME_TYPE_CLIENT
     */
    public AppFinder(Context context, String mimeType)
    {
        this.context = context;
        this.mimeType = mimeType;
    }

    /**
     * Retrieves list of services that support FIDO UAF for given mime type,
     * excluding Samsung packages.
     *
     * @return list of ResolveInfo.
     */
    public List<ResolveInfo> getServiceApps()
    {
        // For the client MIME type only, a customClient config entry names one package, and the
        // query then targets that package instead of the MIME type; null means match by type. The
        // config is read twice, once for the null check and once for the value.
        String custom = "application/fido.uaf_client+json".equals(mimeType) &&
                AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.customClient) != null ?
                AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.customClient).getAsString() : null;

        List<ResolveInfo> list = queryApps(SERVICE_ACTION, custom);

        // Entries are removed through the iterator so the list can change while it is walked; an
        // entry is dropped when its package name starts with either prefix, and an empty list is
        // returned unchanged.
        if (list != null && !list.isEmpty())
        {
            Iterator<ResolveInfo> it = list.iterator();
            while (it.hasNext())
            {
                ResolveInfo ri = it.next();

                if (ri.serviceInfo.packageName.startsWith("com.samsung.") ||
                    ri.serviceInfo.packageName.startsWith("com.sec."))
                {
                    it.remove();
                }
            }
        }

        return list;
    }

    /**
     * Retrieves list of activities that support FIDO UAF for given mime type.
     *
     * @return list of ResolveInfo.
     */
    public List<ResolveInfo> getIntentApps()
    {
        // Same custom-client choice as getServiceApps, but no package prefixes are filtered from
        // activity results.
        String custom = "application/fido.uaf_client+json".equals(mimeType) &&
                AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.customClient) != null ?
                AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.customClient).getAsString() : null;

        return queryApps(INTENT_ACTION, custom);
    }

    private List<ResolveInfo> queryApps(String action, String packageName)
    {
        Intent i = new Intent();
        i.setAction(action);

        // The intent matches either by MIME type or by explicit package, never both; with a
        // package set, no type is put on the intent.
        if (packageName == null)
        {
            i.setType(mimeType);
        }
        else
        {
            i.setPackage(packageName);
        }

        List<ResolveInfo> infos;

        // The action decides whether services or activities are queried; GET_RESOLVED_FILTER asks
        // the package manager to fill in the matching filter on each result.
        if (action.equals(SERVICE_ACTION))
        {
            infos = context.getPackageManager().queryIntentServices(i, PackageManager.GET_RESOLVED_FILTER);
        }
        else if (action.equals(INTENT_ACTION))
        {
            infos = context.getPackageManager().queryIntentActivities(i, PackageManager.GET_RESOLVED_FILTER);
        }
        else
        {
            throw new IllegalArgumentException("unexpected action");
        }
        
        return infos;
    }

    /**
     * Keeps, in place, only entries whose application has FLAG_SYSTEM set. Activity results are
     * read through activityInfo and anything else through serviceInfo, so lists from either query
     * can be passed.
     */
    public void removeUserApps(List<ResolveInfo> infos)
    {
        for (Iterator<ResolveInfo> it = infos.iterator(); it.hasNext();)
        {
            ResolveInfo ri = it.next();
            int flags;

            if (ri.activityInfo != null)
            {
                flags = ri.activityInfo.applicationInfo.flags;
            }
            else
            {
                flags = ri.serviceInfo.applicationInfo.flags;
            }

            if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0)
            {
                it.remove();
            }
        }
    }

    /**
     * Drops from an activity list every entry whose package also appears in getServiceApps, which
     * runs a fresh service query on each call. Entries must come from getIntentApps, since
     * activityInfo is read without a null check.
     */
    public void removeAidlApps(List<ResolveInfo> infos)
    {
        List<ResolveInfo> aidlInfos = getServiceApps();

        for (ResolveInfo aidlInfo: aidlInfos)
        {
            String aidlPkg = aidlInfo.serviceInfo.applicationInfo.packageName;

            for (Iterator<ResolveInfo> it = infos.iterator(); it.hasNext();)
            {
                ResolveInfo ri = it.next();
                String pkg = ri.activityInfo.applicationInfo.packageName;
                if (pkg.equals(aidlPkg))
                {
                    it.remove();
                }
            }
        }
    }
}

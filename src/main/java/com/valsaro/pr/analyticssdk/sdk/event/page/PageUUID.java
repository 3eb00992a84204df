/*
 * Shared registry that ties page-view events together. A page-view start stores a fresh view UUID
 * and a start time per page name, a stop reads them back to compute a duration, and webview pages
 * store their URL as the page id. Other maps hold page types by page name, and fetch UUIDs and
 * transaction ids by URL. Each map is locked on itself, while the current view UUID, current page
 * name and login transaction UUID are plain fields with no lock. For that reason the page builders
 * lock on the instance when they pair newViewUUID with getViewUUID.
 */
package com.valsaro.pr.analyticssdk.sdk.event.page;

import android.util.ArrayMap;

import java.util.UUID;

/**
 * This class is used to store page passes between @PageEvent into PageViewStart/Stop Events and perform pageview
 * synchronization of multiple page loads within the application
 */
public class PageUUID {
    /**
     * Marked volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile PageUUID pageUUID = null;
    /**
     * Most recent UUID from newViewUUID, shared across all pages; the per-page copy is kept in
     * viewUUIDs.
     */
    private UUID newViewUUID = null;
    private final ArrayMap<String, String> pageTypes = new ArrayMap<>();
    private final ArrayMap<String, String> pageIds = new ArrayMap<>();
    private String pageName = null;
    private final ArrayMap<String, UUID> fetchUUIDs = new ArrayMap<>();
    /**
     * Start times in milliseconds, keyed by view UUID. getTime removes an entry when it reads it.
     */
    private final ArrayMap<UUID, Long> timeTrackers = new ArrayMap<>();
    private final ArrayMap<String, UUID> viewUUIDs = new ArrayMap<>();
    private final ArrayMap<String, UUID> transactionIds = new ArrayMap<>();
    private String loginTransactionUUID;

    private PageUUID() {
    }

    public static PageUUID getInstance() {
        if (pageUUID == null) {
            synchronized (PageUUID.class) {
                if (pageUUID == null) {
                    pageUUID = new PageUUID();
                }
            }
        }
        return pageUUID;
    }

    /**
     * Returns null when the page name has no entry or maps to null.
     */
    public String getPageType(String pageName) {
        synchronized (pageTypes) {
            String pageType = null;
            if (pageTypes.get(pageName) != null) {
                pageType = pageTypes.get(pageName);
            }
            return pageType;
        }
    }

    /**
     * Replaces any earlier type for the page name, so each name holds at most one type.
     */
    public void setPageType(String pageName, String pageType) {
        synchronized (pageTypes) {
            if (pageTypes.containsKey(pageName)) {
                pageTypes.remove(pageName);
            }
            pageTypes.put(pageName, pageType);
        }
    }

    public String getPageId(String pageName) {
        synchronized (pageIds) {
            String pageId = null;
            if (pageIds.get(pageName) != null) {
                pageId = pageIds.get(pageName);
            }
            return pageId;
        }
    }

    public void setPageId(String pageName, String pageId) {
        synchronized (pageIds) {
            if (pageIds.containsKey(pageName)) {
                pageIds.remove(pageName);
            }
            pageIds.put(pageName, pageId);
        }
        return;
    }

    public UUID getViewUUID() {
        return newViewUUID;
    }

    /**
     * Replaces the shared current UUID. A caller that reads it back with getViewUUID() must hold
     * the instance lock across both calls, or another thread may swap the value in between.
     */
    public void newViewUUID() {
        newViewUUID = UUID.randomUUID();
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setFetchUUID(String url, UUID uuId) {
        synchronized (fetchUUIDs) {
            if (fetchUUIDs.containsKey(url)) {
                fetchUUIDs.remove(url);
            }
            fetchUUIDs.put(url, uuId);
        }
    }

    public UUID getFetchUUID(String url) {
        synchronized (fetchUUIDs) {
            UUID uuId = null;
            if (fetchUUIDs.get(url) != null) {
                uuId = fetchUUIDs.get(url);
            }
            return uuId;
        }
    }

    /**
     * Package-private and set from PageViewStartModel.Builder, so that a later stop for the same
     * page name can find the start UUID. A newer start for that name replaces it.
     */
    void setViewUUID(UUID pageViewStartUUId, String pageName) {
        synchronized (viewUUIDs) {
            if (viewUUIDs.containsKey(pageName)) {
                viewUUIDs.remove(pageName);
            }
            viewUUIDs.put(pageName, pageViewStartUUId);
        }
    }

    public UUID getViewUUID(String pageName) {
        synchronized (viewUUIDs) {
            UUID uuId = null;
            if (viewUUIDs.get(pageName) != null) {
                uuId = viewUUIDs.get(pageName);
            }
            return uuId;
        }
    }

    /**
     * Records the current time under the UUID, overwriting any earlier start time for that UUID.
     */
    public void setTimeTracker(UUID uuId) {
        synchronized (timeTrackers) {
            timeTrackers.put(uuId, System.currentTimeMillis());
        }
    }

    /**
     * Reads and removes the entry in one locked step, so each start time is handed out once. A
     * second call for the same UUID, or a call with an unknown UUID, returns null. For example,
     * after setTimeTracker at 1000 ms, getTime returns 1000 and the next getTime returns null.
     */
    public Long getTime(UUID uuId) {
        synchronized (timeTrackers) {
            Long time = timeTrackers.get(uuId);
            if (time != null) {
                timeTrackers.remove(uuId);
            }
            return time;
        }
    }

    public UUID getTransactionId(String url) {
        synchronized (transactionIds) {
            UUID uuId = null;
            if (transactionIds.get(url) != null) {
                uuId = transactionIds.get(url);
            }
            return uuId;
        }
    }

    public void setTransactionId(String url, UUID uuId) {
        synchronized (transactionIds) {
            if (transactionIds.containsKey(url)) {
                transactionIds.remove(url);
            }
            transactionIds.put(url, uuId);
        }
    }

    /**
     * Drops every URL-to-transaction-id mapping; the fetch UUIDs and the page maps are left as
     * they are.
     */
    public void clearTransactionIds() {
        synchronized (transactionIds) {
            transactionIds.clear();
        }
    }

    public String getLoginTransactionUUID() {
        return loginTransactionUUID;
    }

    public void setLoginTransactionUUID(String loginTransactionUUID) {
        this.loginTransactionUUID = loginTransactionUUID;
    }
}

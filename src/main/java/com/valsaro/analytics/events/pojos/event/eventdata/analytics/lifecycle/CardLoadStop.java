/*
 * Records the end of a card load: the page and card identities plus a download flag, on top of the
 * duration inherited from LifecycleStopEvent. Fields are filled by chained with-calls and written
 * by Gson under the snake_case keys.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.PageIdentity;

public class CardLoadStop extends LifecycleStopEvent {

    @SerializedName("page_identity")
    @Expose
    private PageIdentity pageIdentity;
    @SerializedName("card_identity")
    @Expose
    private CardIdentity cardIdentity;
    /**
     * A boxed Boolean, so it has three states: true, false, or null when withDownloadState was
     * never called.
     */
    @SerializedName("download_state")
    @Expose
    private Boolean downloadState;

    public CardLoadStop withPageIdentity(PageIdentity pageIdentity) {
        this.pageIdentity = pageIdentity;
        return this;
    }

    public CardLoadStop withCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
        return this;
    }

    public CardLoadStop withDownloadState(Boolean downloadState) {
        this.downloadState = downloadState;
        return this;
    }

}

/*
 * Builds page view events as a PageViewStop subclass. A static factory creates an empty instance,
 * and package-private setters copy a SourcePageViewReferenceBuilder into a new PageViewReference
 * and set duration and component id. The page UUID is looked up again in PageUUID by page name
 * instead of being taken from the reference builder. When that lookup returns null, the value
 * comes from Utils.throwErrorForToString.
 */
package com.valsaro.pr.analyticssdk.sdk.event.schemabuilders;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.PageViewReference;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.activity.PageViewStop;
import com.valsaro.pr.analyticssdk.sdk.event.page.PageUUID;
import com.valsaro.pr.analyticssdk.utils.Utils;

import java.util.UUID;

 class GenericBaseEventBuilder extends PageViewStop {

    private GenericBaseEventBuilder(){}

    public static GenericBaseEventBuilder builder() {
        return new GenericBaseEventBuilder();
    }

    /**
     * The argument must be non-null; EventRestructuring checks for null before calling with a
     * builder that can be null.
     */
    void setPageIdentityBuilder(SourcePageViewReferenceBuilder sourcePageViewReferenceBuilder) {

        UUID pageUUID=PageUUID.getInstance().getFetchUUID(sourcePageViewReferenceBuilder.getPageName());
        setSourcePageViewReference(new PageViewReference()
                .withViewUuid(sourcePageViewReferenceBuilder.getViewUuid())
                .withPageName(sourcePageViewReferenceBuilder.getPageName())
                .withPageUuid((pageUUID!=null)? pageUUID.toString() : Utils.throwErrorForToString(getClass().getName(),"NullPointerException, returning PageUUID as null because the name of the page doesn't match any fetched page"))
                .withPageType(sourcePageViewReferenceBuilder.getPageType())
                .withPageId(sourcePageViewReferenceBuilder.getPageId())
                .withWebviewUrl(sourcePageViewReferenceBuilder.getWebviewUrl())
                );
    }

    void setPageViewDuration(Long timeInMilliSeconds) {
        setDuration(timeInMilliSeconds);
    }

    void setComponentIdInfo(String componentIdInfo) {
        setComponentId(componentIdInfo);
    }
}

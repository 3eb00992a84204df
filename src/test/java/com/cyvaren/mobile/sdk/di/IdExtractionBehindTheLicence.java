package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.extract.id.IdExtractionParameters;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * For a test whose job runs an on-device ID extraction on its way (the peers): named in
 * {@code @Config(shadows = ...)}, the extraction begins at the code its entry calls once the
 * licence check has passed. No licence flag is set.
 */
@Implements(IdExtractionTask.class)
public class IdExtractionBehindTheLicence {
    @RealObject
    private IdExtractionTask task;

    @Implementation
    protected void extractFields(IdExtractionParameters parameters) {
        task.extract(parameters);
    }
}

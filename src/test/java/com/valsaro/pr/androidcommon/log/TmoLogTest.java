package com.valsaro.pr.androidcommon.log;

import static org.junit.Assert.assertEquals;

import com.valsaro.pr.androidcommon.memory.Instances;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * TmoLog.wtf broadcasts its message on the shared RxBus; an empty message is replaced, not lost.
 */
@RunWith(RobolectricTestRunner.class)
public class TmoLogTest {

    @Test
    public void wtfReachesABusSubscriber() throws Exception {
        List<String> seen = new ArrayList<>();
        // the event manager's threads may broadcast too: keep this test's messages
        Disposable subscription = Instances.eventBus().toObservable().subscribe(event -> {
            if (event.toString().contains("disk full") || event.toString().contains("empty messages")) {
                seen.add(event.getData().toString());
            }
        });

        TmoLog.wtf("disk full");
        TmoLog.wtf("");
        subscription.dispose();

        assertEquals(2, seen.size());
        assertEquals("TmoLogEventData{eventData={TmoLog.wtf.log.msg=disk full}}", seen.get(0));
        assertEquals("TmoLogEventData{eventData={TmoLog.wtf.log.msg=Some moron is logging empty messages.}}", seen.get(1));
    }
}

/*
 * Runs every registered extension processor over an extension list in two phases: start calls each
 * processor's start in list order, and finish later calls each processor's finish with the same
 * kind of parameter map.
 */
package com.dorrotro.android.client.extension;

import java.util.HashMap;
import java.util.List;

public class ExtensionManager {
    List<IExtensionProcessor> processors;

    public ExtensionManager(List<IExtensionProcessor> processors) {
        // A null list is rejected here, but an empty list is accepted and makes both phases do
        // nothing.
        if(processors==null) throw new RuntimeException("Empty extension processor list.");
        this.processors = processors;
    }

    public void start(IExtensionList el, HashMap<IExtensionProcessor.ExtProcParamKey, String> params) {
        for(IExtensionProcessor ep : processors) {
            ep.start(el, params);
        }
    }

    public void finish(IExtensionList el, HashMap<IExtensionProcessor.ExtProcParamKey, String> params) {
        for(IExtensionProcessor ep : processors) {
            ep.finish(el, params);
        }
    }
}

/*
 * Holds extensions in a list keyed by id: lookups and removals scan in list order and act on the
 * first match, adds replace that match and then append, and a null list counts as empty until an
 * add creates one.
 */
package com.dorrotro.android.client.appsdk;

import com.dorrotro.android.client.extension.IExtensionList;

import java.util.ArrayList;
import java.util.List;

public class ExtensionList implements IExtensionList {
    
    private List<Extension> extensions;
    
    public ExtensionList() {
        extensions = new ArrayList<Extension>();
    }

    public ExtensionList(List<Extension> extensions) {
        // Stored by reference, so later adds and removes also change the caller's list.
        this.extensions = extensions;
    }
    
    @Override
    public Extension getExtension(String id) {
        Extension ext = null;
        if (extensions != null)
        {
            for (Extension tmpext : extensions)
            {
                if (tmpext.getId().equals(id))
                {
                    ext = tmpext;
                    break;
                }
            }
        }
        return ext;
    }

    @Override
    public void addExtension(String id, String data, boolean failIfUnknown) {
        removeExtension(id);
        Extension ext = new Extension();
        ext.id = id;
        ext.data = data;
        ext.fail_if_unknown = failIfUnknown;
        if (extensions == null)
        {
            extensions = new ArrayList<Extension>();
        }
        extensions.add(ext);
    }

    @Override
    public void removeExtension(String id) {
        if (extensions != null)
        {
            for (Extension ext : extensions)
            {
                if (ext.getId().equals(id))
                {
                    extensions.remove(ext);
                    // Breaking right after the removal ends iteration before the changed list is
                    // read again, which on an ArrayList would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
    }
    
    @Override
    public List<Extension> getExtensions() {
        return extensions;
    }
}

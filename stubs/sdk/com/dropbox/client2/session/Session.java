// Stand-in for the Dropbox core SDK v1 Session: the link state, and (stand-in only) the local folder
// that plays the linked Dropbox.
package com.dropbox.client2.session;

import java.io.File;

public interface Session {
    boolean isLinked();

    void unlink();

    File getFolder();
}

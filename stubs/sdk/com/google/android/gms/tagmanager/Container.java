// Stand-in for Google Tag Manager's Container: the loaded default container.
package com.google.android.gms.tagmanager;

public final class Container {
    Container() {
    }
}

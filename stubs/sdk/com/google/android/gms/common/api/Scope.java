// Stand-in for Google Play services' Scope: names an OAuth scope added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Scope {
}

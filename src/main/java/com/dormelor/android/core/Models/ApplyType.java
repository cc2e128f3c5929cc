/*
 * Application kinds; the trailing numbers equal each constant's ordinal, so order matters.
 */
package com.dormelor.android.core.Models;

public enum ApplyType {
    Standard, // 0
    Email, // 1
    Custom, // 2
    Shared, // 3
    ApplyWithMonster, // 4
    Offline, // 5
    Referred, // 6
    Migrated  // 7
}

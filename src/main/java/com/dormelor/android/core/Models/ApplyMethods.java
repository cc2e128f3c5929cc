/*
 * Bit-flag apply methods: an integer mask decodes to a set of methods, which isFastApply then
 * checks for the quick kinds.
 */
package com.dormelor.android.core.Models;

import java.util.EnumSet;

public enum ApplyMethods {
    DirectContact   (1),
    EmailApply      (2),
    OnlineApply     (4),
    CAO             (8),
    SharedApply     (16),
    Screening       (32),
    ApplyWithMonster(64),
    OffSite         (128),
    DirectOffsite   (256);

    private int value;

    ApplyMethods(int value) {
        this.value = value;
    }

    /**
     * The flag comes from declaration position, which matches the listed numbers only while the
     * order is kept.
     */
    public int getValue() {
        return 1 << this.ordinal();
    }

    /**
     * For example, 6 yields EmailApply and OnlineApply; bits above 256 match no constant and are
     * ignored.
     */
    public static EnumSet<ApplyMethods> getApplyTypes(int applyValue) {
        EnumSet<ApplyMethods> applyTypes = EnumSet.noneOf(ApplyMethods.class);
        for (ApplyMethods type : ApplyMethods.values()) {
            long flag = type.getValue();
            if ((applyValue & flag) == flag) {
                applyTypes.add(type);
            }
        }

        return applyTypes;
    }

    /**
     * True when bit 2, 4 or 64 is set, so 6 gives true and 9 gives false.
     */
    public static boolean isFastApply(int applyValue) {
        EnumSet<ApplyMethods> applyTypes = ApplyMethods.getApplyTypes(applyValue);
        return applyTypes.contains(OnlineApply) || applyTypes.contains(EmailApply) || applyTypes.contains(ApplyWithMonster);
    }
}

/*
 * Phone categories, each bound to the numeric ID that UserPhoneInfo carries; getUserPhoneType maps
 * an ID back to its constant, as User.getUserPhoneNumber does when it matches entries.
 */
package com.dormelor.android.core.Models;

public enum UserPhoneTypes {
    UnKnown(-1), None(0), UnknownPrimary(1), UnknownSecondary(2), Mobile(3), Fax(4), Pager(5), Home(6), Work(7), DSN(8), GovernmentMobile(9), SecondaryMobile(10);

    /**
     * Set by each constant's constructor; no method here reads it.
     */
    private int value;

    private UserPhoneTypes(int value) {
        this.value = value;
    }

    /**
     * Get UserPhoneTypes enum
     * @param type (int)
     * @return UserPhoneTypes
     */
    public static UserPhoneTypes getUserPhoneType(int type) {
        UserPhoneTypes userPhoneType;

        // The switch repeats the constructor values, so a new constant needs its own case. Default
        // shares the -1 branch, so 11 or -5 yields UnKnown, while 3 yields Mobile.
        switch (type) {
            default:
            case -1:
                userPhoneType = UnKnown;
                break;

            case 0:
                userPhoneType = None;
                break;

            case 1:
                userPhoneType = UnknownPrimary;
                break;

            case 2:
                userPhoneType = UnknownSecondary;
                break;

            case 3:
                userPhoneType = Mobile;
                break;

            case 4:
                userPhoneType = Fax;
                break;

            case 5:
                userPhoneType = Pager;
                break;

            case 6:
                userPhoneType = Home;
                break;

            case 7:
                userPhoneType = Work;
                break;

            case 8:
                userPhoneType = DSN;
                break;

            case 9:
                userPhoneType = GovernmentMobile;
                break;

            case 10:
                userPhoneType = SecondaryMobile;
                break;
        }

        return userPhoneType;
    }
}

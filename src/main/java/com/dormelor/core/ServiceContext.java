/*
 * Keeps the signed-in user's session as static fields shared by the whole process: id, claim
 * token, credentials, login type, Facebook user and connection settings. Each value stays until
 * its setter replaces it, and nothing here resets them as a group.
 */
package com.dormelor.core;

import com.dormelor.android.core.Models.FacebookUser;

public class ServiceContext {

    /**
     * The defaults describe a signed-out session: id 0, empty token and credentials, and
     * LoginType.None.
     */
    private static int mUserId = 0;
    private static String mClaimToken = "";
    private static String mIssuer = "";
    private static String mUserName = "";
    private static String mPassword = "";
    private static boolean mIsLoggedIn = false;
    private static Enum.LoginType mLoginType = Enum.LoginType.None;
    private static FacebookUser mFacebookUser = null;
    private static boolean mBypassCertificate = false;
    private static String mAdsHost = "ads-host.example";

    public static String getClaimToken() {
        return mClaimToken;
    }

    public static void setClaimToken(String aClaimToken) {
        mClaimToken = aClaimToken;
    }

    public static void setTokenIssuer(String aIssuer) {
        mIssuer = aIssuer;
    }

    public static int getUserId() {
        return mUserId;
    }

    public static void setUserId(int aUserId) {
        mUserId = aUserId;
    }

    public static String getUserName() {
        return mUserName;
    }

    public static void setUserName(String aUserName) {
        mUserName = aUserName;
    }

    public static String getPassword() {
        return mPassword;
    }

    public static void setPassword(String aPassword) {
        mPassword = aPassword;
    }

    public static FacebookUser getFacebookUser() {
        return mFacebookUser;
    }

    public static void setFacebookUser(FacebookUser aFacebookUser) {
        mFacebookUser = aFacebookUser;
    }

    public static Enum.LoginType getLoginType() {
        return mLoginType;
    }

    public static void setLoginType(Enum.LoginType aLoginType) {
        mLoginType = aLoginType;
    }

    public static boolean isLoggedIn() {
        // Both conditions must hold. setIsLoggedIn(true) alone still gives false while the claim
        // token equals "", and setting the token back to "" makes this false without changing the
        // flag.
        return !mClaimToken.equals("") && mIsLoggedIn;
    }

    public static void setIsLoggedIn(boolean aIsLoggedIn) {
        mIsLoggedIn = aIsLoggedIn;
    }

    /**
     * Returns whatever setBypassCertificate last stored, false by default.
     */
    public static boolean isBypassCertificateAvailable(){
        return mBypassCertificate;
    }

    public static void setBypassCertificate(boolean aBypassCertificate){
        mBypassCertificate = aBypassCertificate;
    }

    public static String getAdsHost() {
        return mAdsHost;
    }

    public static void setAdsHost(String aAdsHost) {
        mAdsHost = aAdsHost;
    }
}

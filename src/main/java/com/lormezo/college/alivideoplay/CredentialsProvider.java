package com.lormezo.college.alivideoplay;

/**
 * The fallback STS credentials for the video SDKs. The app carries no credentials of its own:
 * the real ones come with the server's play token and are kept in MMKV ("sAccessKeyId",
 * "sAccessKeySecret", "sSecurityToken", "sExpiration"); these empty values stand in until then.
 */
public class CredentialsProvider {

    /**
     * One shared instance.
     */
    private static final CredentialsProvider INSTANCE = new CredentialsProvider();

    private CredentialsProvider() {
    }

    public static CredentialsProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Each getter always returns an empty string. StsRepository reads the stored values from MMKV
     * instead.
     */
    public String getAccessKeyId() {
        return "";
    }

    public String getAccessKeySecret() {
        return "";
    }

    public String getSecurityToken() {
        return "";
    }

    public String getExpiration() {
        return "";
    }
}

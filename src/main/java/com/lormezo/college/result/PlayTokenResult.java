/*
 * Carries four temporary access values for the video service. There are no setters, and each
 * getter returns its field as is, null included when a value is absent.
 */
package com.lormezo.college.result;

/**
 * STS token for the video service (common/getPlayToken).
 */
public class PlayTokenResult {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }
}

// Stands in for the Aliyun VOD SDK's UUIDGenerator (com.aliyun.vod.log.util): random ids.
package com.aliyun.vod.log.util;

import java.util.UUID;

public final class UUIDGenerator {

    private UUIDGenerator() {
    }

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}

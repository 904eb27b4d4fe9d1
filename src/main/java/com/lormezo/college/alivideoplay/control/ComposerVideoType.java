package com.lormezo.college.alivideoplay.control;

/**
 * 视频合成类型
 */

public enum ComposerVideoType {
    /**
     * Each constant picks what happens after the composed video is produced; NOT_OPERATION skips
     * all the extra steps.
     */
    PRESERVATION_DRAFT, // 保存至草稿
    PRESERVATION_LOCAL, // 保存至本地
    CHOOSE_COVER,       // 选择封面
    SYNTHESIS_RELEASE,   // 合成发布
    NOT_OPERATION       // 不作特殊操作
}

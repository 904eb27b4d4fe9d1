// Stands in for the Aliyun short-video SDK's OnPasterRestored (com.aliyun.qupai.editor): stickers restored from a project.
package com.aliyun.qupai.editor;

import java.util.List;

public interface OnPasterRestored {

    void onPasterRestored(List<?> pasters);
}

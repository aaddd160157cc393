/*
 * Holds one theme list entry: install source, display name and image url.
 */
package com.lantavel.common.remotemodule.core.data;

public class ThemeInfo {
    public String mPkgName;  // 安装来源: 包名，可带 &referrer=...
    public String mName;
    public String mImgUrl;
}

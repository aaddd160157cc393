/*
 * Holds a poster's image url and the install source its click passes on.
 */
package com.lantavel.common.remotemodule.core.data;

public class RemotePkgInfo {
    public String mImgUrl;
    public String mData;     // 安装来源
}

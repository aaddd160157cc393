/*
 * Carries no data; only passed to the theme fragment listener's poster ad bind and unbind
 * callbacks.
 */
package com.lantavel.common.remotemodule.core.data;

public class RemoteAdsInfo {
}

/*
 * Checks under Robolectric what application start-up leaves behind: the application is a ThemeApp,
 * the shared image loader is initialised with a memory cache, and the build counts as release.
 */
package com.lantavel.themestudio.common;

import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartSetsUpImageLoaderAndReleaseFlag() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ThemeApp);
        // This passes only if start-up initialised the shared loader before any test code ran.
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(ImageLoaderWrapper.getMemoryCache());
        // no BUILD_TYPE meta-data: release
        assertFalse(ThemeApp.isDebugBuild());
    }
}

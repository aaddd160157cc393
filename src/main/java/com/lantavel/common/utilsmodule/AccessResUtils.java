/*
 * Finds a resource id by name and type in another installed package's resources. It returns 0 when
 * that package is not installed, and getIdentifier also gives 0 for an unknown name.
 */
package com.lantavel.common.utilsmodule;

import android.content.Context;
import android.content.pm.PackageManager;

public class AccessResUtils {

    /**
     * The id of that resource of that package, 0 when none.
     */
    public static int getResId(Context context, String name, String type, String pkg) {
        try {
            return context.getPackageManager().getResourcesForApplication(pkg)
                    .getIdentifier(name, type, pkg);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

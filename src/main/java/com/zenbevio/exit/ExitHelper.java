package com.zenbevio.exit;

import android.content.Context;

/**
 * Exit helper.
 */
public class ExitHelper {
    /**
     * Currently does nothing.
     *
     * @param context context
     */
    public static void register(Context context) {

    }

}

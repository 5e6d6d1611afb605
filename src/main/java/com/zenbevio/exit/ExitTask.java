/*
 * Runnable that ends the whole process with exit status zero.
 */
package com.zenbevio.exit;

/**
 * Exit program task
 *
 */
final class ExitTask
        implements Runnable {

    @Override
    public void run() {
        // Status 0 signals normal termination, and this call does not return.
        System.exit(0);
    }

}

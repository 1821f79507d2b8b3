package com.ralvomex.xiuyin.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() for the README start command: hosts AppLauncher in Robolectric through JUnitCore. */
public final class RunApp {
    public static void main(String[] args) {
        // same as surefire's systemPropertyVariables: Retrofit then delivers callbacks on the main looper.
        // (must be set at run time; -Djava.vm.name=... on the java command line is overridden by the JVM)
        System.setProperty("java.vm.name", "Dalvik");
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println("[run] " + (result.wasSuccessful() ? "OK" : "FAILED") + " in " + result.getRunTime() + " ms");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

package com.caltara.test.ewatersys.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app under Robolectric outside the test suite: mvn -q test-compile exec:exec@run-app */
public final class Launcher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.aClass(AppRun.class));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.println("app run " + (result.wasSuccessful() ? "finished" : "FAILED"));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

// Stands in for Bugtags of the Bugtags SDK (bug reports to Bugtags' servers): starting is accepted;
// nothing is tracked or sent.
package com.bugtags.library;

import android.app.Application;

public final class Bugtags {

    private Bugtags() {
    }

    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {
    }
}

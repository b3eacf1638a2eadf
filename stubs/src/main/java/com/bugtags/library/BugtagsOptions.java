// Stands in for BugtagsOptions of the Bugtags SDK (bug reports to Bugtags' servers): the options are
// accepted; nothing is tracked.
package com.bugtags.library;

public class BugtagsOptions {

    private BugtagsOptions() {
    }

    public static class Builder {

        public Builder trackingLocation(boolean track) {
            return this;
        }

        public Builder trackingCrashLog(boolean track) {
            return this;
        }

        public Builder trackingConsoleLog(boolean track) {
            return this;
        }

        public Builder trackingUserSteps(boolean track) {
            return this;
        }

        public Builder trackingNetworkURLFilter(String filter) {
            return this;
        }

        public BugtagsOptions build() {
            return new BugtagsOptions();
        }
    }
}

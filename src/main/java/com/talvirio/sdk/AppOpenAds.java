package com.talvirio.sdk;

/** The app's choices for app-open ads. */
public class AppOpenAds {

    /** Where and how app-open ads may show; each scope left null allows every activity. */
    public static class AppOpenAdsSettings {
        private final boolean lifeCycleOn = true;
        private boolean supportMultiProcess = false;
        private boolean supportLifecycleMultiProcess = false;
        private boolean logDebug = false;
        private String activityPackageNameScope;
        private String[] extraActivityAllowScope;
        private String[] extraActivityForbiddenScope;
        private Class[] activityAllowScope;
        private Class[] activityForbiddenScope;

        public boolean isLifeCycleOn() {
            return lifeCycleOn;
        }

        public boolean isSupportMultiProcess() {
            return supportMultiProcess;
        }

        public boolean isSupportLifecycleMultiProcess() {
            return supportLifecycleMultiProcess;
        }

        public boolean isLogDebug() {
            return logDebug;
        }

        public String getActivityPackageNameScope() {
            return activityPackageNameScope;
        }

        public String[] getExtraActivityAllowScope() {
            return extraActivityAllowScope;
        }

        public String[] getExtraActivityForbiddenScope() {
            return extraActivityForbiddenScope;
        }

        public Class[] getActivityAllowScope() {
            return activityAllowScope;
        }

        public Class[] getActivityForbiddenScope() {
            return activityForbiddenScope;
        }
    }
}

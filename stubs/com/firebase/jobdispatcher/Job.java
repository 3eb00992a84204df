package com.firebase.jobdispatcher;

/**
 * Stand-in for firebase-jobdispatcher's Job (not served): what to run, when, and how often.
 */
public class Job {

    private final String tag;
    private final Class<? extends JobService> service;
    private final JobTrigger trigger;
    private final boolean recurring;
    private final int lifetime;

    private Job(Builder builder) {
        tag = builder.tag;
        service = builder.service;
        trigger = builder.trigger;
        recurring = builder.recurring;
        lifetime = builder.lifetime;
    }

    public String getTag() {
        return tag;
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    public JobTrigger getTrigger() {
        return trigger;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public int getLifetime() {
        return lifetime;
    }

    public static class Builder {
        private String tag;
        private Class<? extends JobService> service;
        /**
         * The trigger stays null until set here, where the library's builder starts at
         * Trigger.NOW; the lifetime below likewise starts at 0, not Lifetime.UNTIL_NEXT_BOOT.
         */
        private JobTrigger trigger;
        private boolean recurring;
        private int lifetime;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Job build() {
            if (tag == null || service == null) {
                // A missing tag or service throws IllegalStateException here, where the library
                // throws ValidationEnforcer.ValidationException.
                throw new IllegalStateException("a job needs a tag and a service");
            }
            return new Job(this);
        }
    }
}

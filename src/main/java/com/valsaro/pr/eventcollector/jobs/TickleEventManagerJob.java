package com.valsaro.pr.eventcollector.jobs;

/**
 * runJob is empty, so this job does no work of its own.
 */
public class TickleEventManagerJob extends Job {
    public TickleEventManagerJob() {
        this.name = "TicketEventManagerJob";
        this.jobId = 1015;
    }

    @Override
    public void runJob() {
    }
}

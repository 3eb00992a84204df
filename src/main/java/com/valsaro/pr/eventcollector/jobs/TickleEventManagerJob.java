/*
 * Declares a job with the tickle job id whose runJob body is empty.
 */
package com.valsaro.pr.eventcollector.jobs;

public class TickleEventManagerJob extends Job {
    public TickleEventManagerJob() {
        this.name = "TicketEventManagerJob";
        this.jobId = Job.TICKLE_EM_JOB;
    }

    @Override
    public void runJob() {
    }
}

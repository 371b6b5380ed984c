/*
 * Quartz job that records which job ran and when, writing the same message to the commons log and
 * to standard output.
 */
package com.torderio.gmap.scheduler.quartz;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class TestJob implements Job {
    private static Log _log = LogFactory.getLog(TestJob.class);

    public void execute(JobExecutionContext context) throws JobExecutionException {
        // Group-qualified name, so jobs with equal names in different groups are told apart.
        String jobName = context.getJobDetail().getFullName();

        _log.info("Executing job: " + jobName + " executing at " + new Date());
        System.out.println("Executing job: " + jobName + " executing at " + new Date());
    }
}

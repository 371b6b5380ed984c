/*
 * Schedules the jobs of quartz_jobs.xml into a private in-memory Quartz scheduler through
 * ApplusJobSchedulingDataProcessor, then checks which jobs and triggers exist.
 */
package com.torderio.gmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Properties;

import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.simpl.ThreadContextClassLoadHelper;

import com.torderio.gmap.scheduler.quartz.ApplusJobSchedulingDataProcessor;

/** Only the jobs marked used="true" in the job file are scheduled. */
public class SchedulerTest {

    @Test
    public void processorSchedulesTheUsedJobOnly() throws Exception {
        Properties props = new Properties();
        // Its own instance name, one thread and a RAM job store keep this scheduler apart from any
        // other and hold nothing between runs.
        props.setProperty("org.quartz.scheduler.instanceName", "SchedulerTest");
        props.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
        props.setProperty("org.quartz.threadPool.threadCount", "1");
        props.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
        Scheduler scheduler = new StdSchedulerFactory(props).getScheduler();
        try {
            // The file is found through the thread context class loader; the final true lets the
            // file overwrite existing jobs of the same name.
            new ApplusJobSchedulingDataProcessor(new ThreadContextClassLoadHelper(), false, false)
                    .processFileAndScheduleJobs("quartz_jobs.xml", scheduler, true);
            assertNotNull(scheduler.getJobDetail("usedTestJob", "gmap"));
            // The used job has exactly one trigger; neither the unused job nor its trigger exists.
            assertEquals(1, scheduler.getTriggersOfJob("usedTestJob", "gmap").length);
            assertNull(scheduler.getJobDetail("unusedTestJob", "gmap"));
            assertNull(scheduler.getTrigger("unusedTestTrigger", "gmap"));
        } finally {
            // Shut down even when an assertion fails, releasing the thread pool.
            scheduler.shutdown();
        }
    }
}

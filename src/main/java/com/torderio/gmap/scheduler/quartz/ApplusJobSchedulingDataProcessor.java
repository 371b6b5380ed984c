/*
 * Parses Quartz job scheduling XML with its own Digester rules, so each job element becomes an
 * ApplusJobSchedulingBundle carrying a "used" flag from its attribute. Listeners, calendars, the
 * job detail with its data map, and simple or cron triggers are built and attached to their parent
 * when their elements close. When a parsed bundle is scheduled, it goes on to standard Quartz
 * scheduling only if it is flagged as used.
 */
package com.torderio.gmap.scheduler.quartz;

import java.util.TimeZone;

import org.apache.commons.digester.Digester;
import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.spi.ClassLoadHelper;
import org.quartz.xml.JobSchedulingBundle;
import org.quartz.xml.JobSchedulingDataProcessor;

public class ApplusJobSchedulingDataProcessor extends JobSchedulingDataProcessor {
    /**
     * Name of the job element's XML attribute that is copied into the bundle's used property.
     */
    protected static final String TAG_JOB_USED = "used";

    public ApplusJobSchedulingDataProcessor(final ClassLoadHelper clh, final boolean validating,
            final boolean validatingSchema) {
        super(clh, validating, validatingSchema);
    }

    /**
     * Does not call the base method, so only the element patterns registered here take effect
     * while parsing.
     */
    protected void addDefaultDigesterRules(final Digester digester) {
        // Job listeners.
        digester.addSetProperties("quartz", "overwrite-existing-jobs", "overWriteExistingJobs");
        digester.addObjectCreate("quartz/job-listener", "jobListener", "class-name");
        digester.addCallMethod("quartz/job-listener", "setName", 1);
        digester.addCallParam("quartz/job-listener", 0, "name");
        digester.addSetNext("quartz/job-listener", "addListenerToSchedule");
        // Calendar.
        digester.addRuleSet(this.new CalendarRuleSet("quartz/calendar",
                "addCalendarToSchedule"));
        digester.addRuleSet(this.new CalendarRuleSet("*/base-calendar",
                "setBaseCalendar"));
        // The bundle is pushed first, so the job detail and triggers created beneath it reach it
        // through their setNext rules.
        digester.addObjectCreate("quartz/job", ApplusJobSchedulingBundle.class);
        digester.addSetProperties("quartz/job", TAG_JOB_USED, "used");
        digester.addObjectCreate("quartz/job/job-detail", JobDetail.class);
        digester.addBeanPropertySetter("quartz/job/job-detail/name", "name");
        digester.addBeanPropertySetter("quartz/job/job-detail/group", "group");
        digester.addBeanPropertySetter("quartz/job/job-detail/description", "description");
        digester.addBeanPropertySetter("quartz/job/job-detail/job-class", "jobClass");
        digester.addCallMethod("quartz/job/job-detail/job-listener-ref", "addJobListener", 0);
        digester.addBeanPropertySetter("quartz/job/job-detail/volatility", "volatility");
        digester.addBeanPropertySetter("quartz/job/job-detail/durability", "durability");
        digester.addBeanPropertySetter("quartz/job/job-detail/recover", "requestsRecovery");
        digester.addObjectCreate("quartz/job/job-detail/job-data-map", JobDataMap.class);
        // Runs once the key and value children are read, and both arrive as element text; a
        // repeated key replaces the earlier entry in the map.
        digester.addCallMethod("quartz/job/job-detail/job-data-map/entry", "put", 2, new Class[] { Object.class,
                Object.class });
        digester.addCallParam("quartz/job/job-detail/job-data-map/entry/key", 0);
        digester.addCallParam("quartz/job/job-detail/job-data-map/entry/value", 1);
        digester.addSetNext("quartz/job/job-detail/job-data-map", "setJobDataMap");
        digester.addSetNext("quartz/job/job-detail", "setJobDetail");
        // Trigger.
        digester.addRuleSet(this.new TriggerRuleSet("quartz/job/trigger/simple", SimpleTrigger.class));
        digester.addBeanPropertySetter("quartz/job/trigger/simple/repeat-count", "repeatCount");
        digester.addBeanPropertySetter("quartz/job/trigger/simple/repeat-interval", "repeatInterval");
        digester.addSetNext("quartz/job/trigger/simple", "addTrigger");
        digester.addRuleSet(this.new TriggerRuleSet("quartz/job/trigger/cron", CronTrigger.class));
        digester.addBeanPropertySetter("quartz/job/trigger/cron/cron-expression", "cronExpression");
        // The time-zone text is turned into a TimeZone by TimeZoneConverter before it is set as
        // the trigger's timeZone.
        digester.addRule("quartz/job/trigger/cron/time-zone", this.new SimpleConverterRule(
                "timeZone", this.new TimeZoneConverter(), TimeZone.class));
        digester.addSetNext("quartz/job/trigger/cron", "addTrigger");
        // Job setNext Job.
        digester.addSetNext("quartz/job", "addJobToSchedule");
    }

    public void scheduleJob(final JobSchedulingBundle job, final Scheduler sched, final boolean localOverWriteExistingJobs)
            throws SchedulerException {
        // Stays false for any bundle that is not an ApplusJobSchedulingBundle, so such a job is
        // never scheduled. A job read with used="false" is also skipped, while used="true" goes on
        // to the base scheduleJob.
        boolean isUsed = false;
        if (job instanceof ApplusJobSchedulingBundle) {
            isUsed = ((ApplusJobSchedulingBundle) job).isUsed();
        }
        if (isUsed) {
            super.scheduleJob(job, sched, localOverWriteExistingJobs);
        }
    }
}

package com.torderio.gmap.scheduler.quartz;

import org.quartz.xml.JobSchedulingBundle;

/**
 * A job bundle that also carries the job element's "used" attribute.
 */
public class ApplusJobSchedulingBundle extends JobSchedulingBundle {

    /**
     * False by default, so a job element without a used attribute is never scheduled.
     */
    private boolean used = false;

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}

/*
 * Builds an ApplyHistory record from a Job plus the resume, cover letter id and status chosen when
 * applying, stamping the current time as the applied date. Map copies the job's location, company
 * and title fields, then derives the apply type through getApplicationType and an expiration date
 * from the job's remaining days.
 */
package com.dormelor.android.core.Mappers;

import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.android.core.Models.ApplyType;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.JobAdTypes;

import java.util.Calendar;
import java.util.Set;

/**
 * Models to Map Job information into ApplyHistory model, used for saving job application history
 *
 */
public class JobToApplyHistoryMapper {

    /**
     * Converts Job model and extra information into an ApplyHistory model to save apply history information
     * @param job           Job model with job information
     * @param resume        String of current resume id
     * @param letterId      ID of current cover letter
     * @param applyStatus   String representing the status of the application
     * @return              ApplyHistory model of job application infomation
     */
    public ApplyHistory Map(Job job, String resume, int letterId, String applyStatus) {
        final int MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;
        Calendar now = Calendar.getInstance();
        ApplyHistory applyHistory = new ApplyHistory();
        applyHistory.setAppliedDate(now.getTime());
        applyHistory.setCity(job.getCity());
        applyHistory.setCompanyName(job.getCompanyName());
        applyHistory.setCountryAbbrev(job.getCountry());
        applyHistory.setJobId(job.getId());
        applyHistory.setJobTitle(job.getTitle());
        applyHistory.setLocationTypeId(job.getPositionLocationTypeId());
        applyHistory.setPostalCode(job.getPostalCode());
        applyHistory.setResumeValue(resume);
        applyHistory.setStateAbbrev(job.getState());
        applyHistory.setStatus(applyStatus);
        ApplyType applyType = getApplicationType(job);
        applyHistory.setApplicationType(applyType.toString());
        applyHistory.setIsConvertedFromJob(true);
        applyHistory.setLetterId(letterId);

        if (job.getExpiresIn() > 0) {

            // Days become milliseconds added to the applied time, so 3 days adds 259,200,000 ms to
            // now.
            long daysInMS = (long) (job.getExpiresIn() * MILLISECONDS_PER_DAY);
            // The copy keeps now, already used for the applied date, unchanged while carrying over
            // its calendar settings.
            Calendar expirationDate = (Calendar) now.clone();
            expirationDate.setTimeInMillis(now.getTimeInMillis() + daysInMS);
            applyHistory.setExpirationDate(expirationDate.getTime());
        } else {
            // Zero or negative remaining days leave the history entry with no expiration date.
            applyHistory.setExpirationDate(null);
        }
        return applyHistory;
    }

    private ApplyType getApplicationType(Job job) {
        // The set of apply methods is built from the job's apply method value before the ad type
        // is checked.
        Set<ApplyMethods> applyMethods = ApplyMethods.getApplyTypes(job.getApplyMethod());
        JobAdTypes jobAdType;
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // null, and both cases fall back to Offline.
        try {
            jobAdType = JobAdTypes.valueOf(job.getJobAdType());
        } catch (IllegalArgumentException | NullPointerException e) {
            return ApplyType.Offline;
        }
        switch (jobAdType) {
            // Duration ads take the first match in the order OnlineApply, EmailApply, OffSite, so
            // a set holding both EmailApply and OffSite gives Email.
            case Duration:
                if (applyMethods.contains(ApplyMethods.OnlineApply)) {
                    return ApplyType.Standard;
                } else if (applyMethods.contains(ApplyMethods.EmailApply)) {
                    return ApplyType.Email;
                } else if (applyMethods.contains(ApplyMethods.OffSite)) {
                    return ApplyType.Custom;
                } else {
                    return ApplyType.Offline;
                }
            // These three ad types share one rule: only ApplyWithMonster in the set maps to
            // ApplyWithMonster, and any other set gives Offline.
            case PPC:
            case Aggregated:
            case PPCEcom:
                if (applyMethods.contains(ApplyMethods.ApplyWithMonster)) {
                    return ApplyType.ApplyWithMonster;
                } else {
                    return ApplyType.Offline;
                }
            default: {
                return ApplyType.Offline;
            }
        }
    }
}

/*
 * Turns a Job into an ApplyHistory record at the moment of applying: copies its location and
 * company details, stamps the current time, and records the resume, letter id and status passed
 * in. The expiration date is the apply time plus the job's expires-in days, or null when that
 * count is not positive. The application type comes from the job's ad type combined with its
 * apply-method set.
 */
package com.dormelor.core.Mappers;

import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.android.core.Models.ApplyType;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.JobAdTypes;

import java.util.Calendar;
import java.util.Set;

public class JobToApplyHistoryMapper
{
    private static final int MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;

    public ApplyHistory Map(Job job, String resume, int letterId, String status)
    {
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
        applyHistory.setStatus(status);
        applyHistory.setApplicationType(this.getApplicationType(job).toString());
        applyHistory.setIsConvertedFromJob(true);
        applyHistory.setLetterId(letterId);

        // Zero or negative expires-in values leave the record with no expiration.
        if (job.getExpiresIn() > 0)
        {
            // long so that expirations beyond ~24 days do not overflow
            long expirationInMs = (long)((double)MILLISECONDS_PER_DAY * job.getExpiresIn());

            // For example, expires-in 2 adds 172,800,000 ms to the apply time; cloning keeps the
            // same time zone as now.
            Calendar expirationDate = (Calendar)now.clone();
            expirationDate.setTimeInMillis(now.getTimeInMillis() + expirationInMs);

            applyHistory.setExpirationDate(expirationDate.getTime());
        }
        else
        {
            applyHistory.setExpirationDate(null);
        }

        return applyHistory;
    }

    private ApplyType getApplicationType(Job job)
    {
        // ApplyMethods.getApplyTypes returns a set of apply methods, which is checked against
        // several members below.
        Set<ApplyMethods> applyMethods = ApplyMethods.getApplyTypes(job.getApplyMethod());
        if (job.getJobAdType() == null)
        {
            return ApplyType.Offline;
        }
        // valueOf throws IllegalArgumentException when the name matches no JobAdTypes constant.
        JobAdTypes type = JobAdTypes.valueOf(job.getJobAdType());

        switch (type)
        {
            // Checks run in priority order: online apply wins over email, which wins over
            // off-site, and a job with none of them falls through to Offline.
            case Duration:
                if(applyMethods.contains(ApplyMethods.OnlineApply))
                {
                    return ApplyType.Standard;
                }
                else if(applyMethods.contains(ApplyMethods.EmailApply))
                {
                    return ApplyType.Email;
                }
                else if(applyMethods.contains(ApplyMethods.OffSite))
                {
                    return ApplyType.Custom;
                }
                break;
            case Aggregated:
            // These three ad types share one rule: only the apply-with method listed in
            // ApplyMethods gives the ApplyType of the same name; any other set, and any ad type
            // not listed, yields Offline.
            case PPC:
            case PPCEcom:
                if(applyMethods.contains(ApplyMethods.ApplyWithMonster))
                {
                    return ApplyType.ApplyWithMonster;
                }
                break;
        }
        return ApplyType.Offline;
    }
}

/*
 * Builds shareable text for a job: its link, a title-and-link line, an email subject and an HTML
 * email body. The link uses the current user setting's channel on every call. Cloud jobs append
 * the job id to the channel's CloudJobView domain, or to a fixed fallback prefix. Other jobs fill
 * a getjob.aspx URL template with the channel's jobview domain and the id.
 */
package com.zenderex.android.Models;

import com.dormelor.android.core.Models.MobileChannel;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

public class ShareJobData {
    /**
     * Used when the channel has no CloudJobView domain; the id is appended directly, so the prefix
     * must end with a slash.
     */
    private static final String CLOUD_JOB_VIEW_PATH = "http://job-openings.jobsite.example/mobile/";

    private boolean mIsCloudJob = false;
    private Object mJobId = null;
    private String mJobTitle = null;

    public ShareJobData(Object jobId, String jobTitle) {
        mJobId = jobId;
        mJobTitle = jobTitle;
    }

    public ShareJobData(boolean isCloudJob, Object jobId, String jobTitle) {
        mIsCloudJob = isCloudJob;
        mJobId = jobId;
        mJobTitle = jobTitle;
    }

    public String getJobLink() {
        String jobLink;
        MobileChannel channel = Utility.getUserSetting().getChannelInfo();

        if (mIsCloudJob) {
            jobLink = channel.getDomain("CloudJobView");
            if (jobLink == null || jobLink.isEmpty()) {
                jobLink = CLOUD_JOB_VIEW_PATH;
            }
            return String.format("%s%s", jobLink, mJobId);
        } else {
            jobLink = "http://%s/getjob.aspx?jobId=%s";
        }

        return String.format(jobLink, channel.getDomain("jobview"), mJobId);
    }

    public String getJobTitleAndLink() {
        return String.format("%s - %s", mJobTitle, getJobLink());
    }

    public String getEmailSubject() {
        return String.format(Utility.getString(R.string.email_subject),
                Utility.getString(R.string.app_name));
    }

    /**
     * The job link appears twice in the body, as the anchor's href and as its visible text.
     */
    public String composeHtmlEmailBody() {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head></head><body>");
        sb.append(String.format(Utility.getString(R.string.email_body),
                Utility.getString(R.string.app_name)));
        sb.append("<br /><br />");
        sb.append(mJobTitle);
        sb.append(" - ");
        sb.append(constructJobLink());
        sb.append("</body></html>");
        return sb.toString();
    }

    private String constructJobLink() {
        String jobLinkUrl = getJobLink();
        return String.format("<a href=\"%s\">%s</a>", jobLinkUrl, jobLinkUrl);
    }
}

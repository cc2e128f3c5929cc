/*
 * Job entity stored by ORMLite in the job table and bound from JSON by Jackson, adding detail
 * fields to BaseJob. A Job starts empty or as a copy of a BaseJob summary. mergeJobDetails later
 * fills it from a freshly loaded Job, and the update methods mark it as applied or cached.
 * getSalary builds display text from the SalaryInfo and looks up interval labels in a map built on
 * demand. The epoch, new Date(0), means "unset" for dateApplied and dateCached; isCached and
 * mergeJobDetails rely on that.
 */
package com.dormelor.core.Entities;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dormelor.android.core.Models.BaseJob;
import com.dormelor.framework.Web.MicrosoftJsonDateDeserializer;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@DatabaseTable(tableName = "job")
public class Job extends BaseJob implements Serializable {
    private static final long serialVersionUID = 5125944534301645904L;

    /**
     * Foreign row: ORMLite creates the SalaryInfo row when the job is saved and refreshes it when
     * the job is read.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private com.dormelor.android.core.Models.SalaryInfo salaryInfo;


    /**
     * Column names for queries that sort or filter on the posting and caching dates.
     */
    public static final String COL_DATE_POSTED = "datePosted";
    public static final String COL_DATE_CACHED = "dateCached";

    public Job() {

    }

    /**
     * Copies only the summary fields. applyUrl, salary, contact info, jobDescription and
     * providerId keep their defaults until mergeJobDetails sets them. getPositionLocationTypeId()
     * must not be null, because getValue() is called on it.
     */
    public Job(BaseJob baseJob) {
        this.setId(baseJob.getId());
        this.setCompanyName(baseJob.getCompanyName());
        this.setTitle(baseJob.getTitle());
        this.setDatePosted(baseJob.getDatePosted());
        this.setPostalCode(baseJob.getPostalCode());
        this.setCity(baseJob.getCity());
        this.setState(baseJob.getState());
        this.setCountry(baseJob.getCountry());
        this.setApplyMethod(baseJob.getApplyMethod());
        this.setPositionLocationTypeId(baseJob.getPositionLocationTypeId().getValue());
        this.setIsSaved(baseJob.isSaved());
        this.setExpiresIn(baseJob.getExpiresIn());
        this.setWasAppliedTo(baseJob.wasAppliedTo());
        this.setSearchSource(baseJob.getSearchSource());
        this.setJobAdType(baseJob.getJobAdType());
        this.setPostingId(baseJob.getPostingId());
        this.setProviderCode(baseJob.getProviderCode());
        this.setCloudLinkId(baseJob.getCloudLinkId());
    }

    @DatabaseField
    private int companyId = 0;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    @DatabaseField
    private String applyUrl = "";

    public String getApplyUrl() {
        return applyUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    @DatabaseField
    private float latitude = 0;
    @DatabaseField
    private float longitude = 0;

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    @DatabaseField
    private int appliableId = 0;
    public int getAppliableId(){
        return appliableId;
    }
    @DatabaseField
    private boolean isApplyOnline = false;
    public boolean isApplyOnline(){
        return isApplyOnline;
    }

    @DatabaseField
    private String refCode = "";
    public String getRefCode(){
        return refCode;
    }

    @DatabaseField
    private String yearsOfExp  = "";
    public String getYearsOfExp(){
        return yearsOfExp;
    }

    @DatabaseField
    private String educationLevel  = "";
    public String getEducationLevel(){
        return educationLevel;
    }

    @DatabaseField
    private String careerLevel  = "";
    public String getCareerLevel(){
        return careerLevel;
    }

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> industries;
    /**
     * Returns a new empty list when nothing is stored, so callers need no null check. Adding to
     * that empty list does not change the job.
     */
    public ArrayList<String> getIndustries(){
        return industries == null? new ArrayList<String>():industries;
    }

    /**
     * Reads from the JSON key JobType (singular) but is stored in the column JobTypes.
     */
    @JsonProperty("JobType")
    @DatabaseField(columnName = "JobTypes", dataType = DataType.SERIALIZABLE)
    private ArrayList<String> jobTypes;
    public ArrayList<String> getJobTypes(){
        return jobTypes == null ? new ArrayList<String>():jobTypes;
    }

    public void setJobTypes(ArrayList<String> jobTypes){
        this.jobTypes = jobTypes;
    }

    /**
     * Starts at the epoch, meaning "not applied". JSON dates go through the custom date
     * deserializer.
     */
    @JsonDeserialize(using = MicrosoftJsonDateDeserializer.class)
    @DatabaseField
    private Date dateApplied = new Date(0);

    public Date getDateApplied(){
        return dateApplied;
    }

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Integer> availableEEOs;
    /**
     * Unlike getIndustries and getJobTypes, this returns the stored list as it is, which may be
     * null.
     */
    public ArrayList<Integer> getAvailableEEOs(){
        return availableEEOs;
    }

    @JsonProperty("CAOUrl")
    @DatabaseField
    @Deprecated
    private String caoUrl = "";

    public String getCaoUrl() {
        return caoUrl;
    }

    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private com.dormelor.android.core.Models.ContactInfo contactInfo;

    public com.dormelor.android.core.Models.SalaryInfo getSalaryInfo() {
       return salaryInfo;
    }

    public com.dormelor.android.core.Models.ContactInfo getContactInfo() {
        return contactInfo;
    }

    @DatabaseField
    private boolean requireLiteReg  = false;

    public boolean isRequireLiteReg() {
        return requireLiteReg;
    }

    @DatabaseField
    private String jobDescription = "";

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    private Map<Integer, String> intervals;

    /**
     * Records an application made now: sets the applied flag, clears the saved flag and stamps
     * dateApplied with the current time.
     */
    public void updateApplicationInformation() {
        this.setWasAppliedTo(true);
        this.setIsSaved(false);
        this.dateApplied = new Date();
    }

    /**
     * Copies only the saved and applied flags from baseJob; dateApplied is left as it is.
     */
    public void updateApplicationInformation(BaseJob baseJob) {
        this.setIsSaved(baseJob.isSaved());
        this.setWasAppliedTo(baseJob.wasAppliedTo());
    }

    @DatabaseField
    private Date dateCached = new Date(0);

    /**
     * True only when dateCached is later than the epoch; the default new Date(0) means not cached.
     * setDateCached must receive a non-null date, since this method dereferences it.
     */
    public boolean isCached() {
        return dateCached.getTime() > new Date(0).getTime();
    }

    public void setDateCached(Date date) {
        dateCached = date;
    }

    /**
     * Overwrites this job's details from newJob. The title is kept when newJob's title is null or
     * empty. Every other copied field is taken as it is, even when empty or null. id, datePosted,
     * jobAdType, postingId, searchSource, providerCode, jobDescription and dateCached are not
     * copied.
     */
    public void mergeJobDetails(Job newJob) {
        if (newJob.getTitle() != null && newJob.getTitle().length() > 0) {
            setTitle(newJob.getTitle());
        }

        this.setCompanyName(newJob.getCompanyName());
        this.setPostalCode(newJob.getPostalCode());
        this.setCity(newJob.getCity());
        this.setState(newJob.getState());
        this.setCountry(newJob.getCountry());
        this.setApplyMethod(newJob.getApplyMethod());
        this.setPositionLocationTypeId(newJob.getPositionLocationTypeId().getValue());
        this.setIsSaved(newJob.isSaved());
        this.setExpiresIn(newJob.getExpiresIn());
        this.setWasAppliedTo(newJob.wasAppliedTo());
        this.setCompanyId(newJob.getCompanyId());
        this.setCloudLinkId(newJob.getCloudLinkId());
        this.applyUrl = newJob.getApplyUrl();
        this.caoUrl = newJob.getCaoUrl();
        this.latitude = newJob.getLatitude();
        this.longitude = newJob.getLongitude();
        this.salaryInfo = newJob.getSalaryInfo();
        this.contactInfo = newJob.getContactInfo();
        this.availableEEOs = newJob.getAvailableEEOs();
        this.requireLiteReg = newJob.isRequireLiteReg();
        this.dateApplied = newJob.getDateApplied();

        // Any non-epoch dateApplied forces the applied flag to true even if newJob's flag was
        // false. newJob's dateApplied must be non-null here.
        if (!this.dateApplied.equals(new Date(0))) {
            this.setWasAppliedTo(true);
        }

        this.careerLevel = newJob.getCareerLevel();
        this.educationLevel = newJob.getEducationLevel();
        this.yearsOfExp = newJob.getYearsOfExp();
        this.industries = newJob.getIndustries();
        this.jobTypes = newJob.getJobTypes();
        this.refCode = newJob.getRefCode();
        this.appliableId = newJob.getAppliableId();
        this.isApplyOnline = newJob.isApplyOnline();

        // Rebuilds the interval labels so that getSalary can use them right away.
        initSalaryIntervals();

        this.providerId = newJob.getProviderId();
    }

    //Get formatted salary
    public String getSalary() {
        // Returns an empty string when there is no SalaryInfo. Otherwise it joins the range,
        // currency, interval label and other info, each separated by a space.
        String result = "";

        if(this.salaryInfo != null) {
            // Takes the minimum fraction digits of the default locale's currency, so in a US
            // locale 50000 formats as 50,000.00.
            int fdLimit = NumberFormat.getCurrencyInstance().getMinimumFractionDigits();

            NumberFormat nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(fdLimit);

            String formatFrom = "";
            String formatTo = "";

            // An amount whose intValue() is zero or less counts as absent, so 0.5 is also dropped
            // because it truncates to 0.
            if (this.salaryInfo.getFrom() != null && this.salaryInfo.getFrom().intValue() > 0)
                formatFrom =  nf.format(this.salaryInfo.getFrom());

            if (this.salaryInfo.getTo() != null && this.salaryInfo.getTo().intValue() > 0)
                formatTo = nf.format(this.salaryInfo.getTo());

            StringBuilder sb = new StringBuilder();

            // With both bounds the result reads "40,000.00 - 50,000.00". With only one bound, that
            // bound is shown, and "to" wins if both were somehow non-empty.
            if (formatFrom.length() >= 1 && formatTo.length() >= 1) {
                String formated = String.format("%s - %s", formatFrom,formatTo);
                sb.append(formated);
            } else
                sb.append(formatTo.length() > 0 ? formatTo : formatFrom);

            if (this.salaryInfo.getCurrency() != null && this.salaryInfo.getCurrency().length() > 0)
                sb.append(" ").append(this.salaryInfo.getCurrency());

            String interval = this.getInterval(this.salaryInfo.getIntervalId());

            // The interval is added only after some text already exists. Example in a US locale:
            // from 20, to 0, currency USD, interval 2 gives "20.00 USD /hour".
            if (sb.length() > 0 && interval != null && interval.length() > 0){
                String formated = String.format(" %s", interval);
                sb.append(formated);
            }

            if(this.salaryInfo.getOtherInfo() != null && this.salaryInfo.getOtherInfo().length() > 0)
                sb.append(" ").append(this.salaryInfo.getOtherInfo());

            result = sb.toString();
        }

        return result;
    }

    public boolean hasApplyUrl()
    {
        return this.getApplyUrl() != null && this.getApplyUrl().length() > 0;
    }

    /**
     * Id 0 returns an empty string. Ids outside 1 to 6 get null from the map, which getSalary
     * checks for.
     */
    private String getInterval(int intervalId) {
        String interval = "";

        if (intervalId != 0) {
            if (intervals == null)
                initSalaryIntervals();

            interval = intervals.get(intervalId);
        }

        return interval;
    }

    private void initSalaryIntervals() {
        // The labels are fixed English text keyed by interval id.
        intervals = new HashMap<Integer, String>();
        intervals.put(1, "/year");
        intervals.put(2, "/hour");
        intervals.put(3, "/week");
        intervals.put(4, "/month");
        intervals.put(5, "bi-weekly");
        intervals.put(6, "/per day");
    }

    /**
     * Saved to the table. mergeJobDetails copies it, but the BaseJob constructor does not.
     */
    @DatabaseField
    private String providerId = "";

    public static final String BACKGROUND_COLOR = "#FFFFFF";

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String id) {
        providerId = id;
    }
}

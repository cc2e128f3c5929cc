/*
 * Extends BaseJob with the detail fields of a job posting and stores them as an ORMLite row in the
 * job table, with salary and contact data kept in linked rows. A Job comes from the no-arg
 * constructor or from a BaseJob, and mergeJobDetails can later overwrite its details from another
 * Job. The date fields use the epoch to mean "not set", and isCached and mergeJobDetails rely on
 * that. getSalary builds display text from the linked salary row, using a map of interval labels
 * that is built on demand and never persisted.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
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
	public static final Boolean ENABLED_DELAY_TRACKING = true;
	/**
	 * This constant is the column name of dateCached below, so queries on that column should use
	 * it.
	 */
	public static final String COL_DATE_CACHED = "dateCached";
	public static final String BACKGROUND_COLOR = "#FFFFFF";

	@DatabaseField
	private int companyId;
	@DatabaseField
	private String applyUrl;
	@DatabaseField
	private float latitude;
	@DatabaseField
	private float longitude;
	@DatabaseField
	private int appliableId;
	@DatabaseField
	private boolean isApplyOnline;
	@DatabaseField
	private String refCode;
	@DatabaseField
	private String yearsOfExp;
	@DatabaseField
	private String educationLevel;
	@DatabaseField
	private String careerLevel;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<String> industries;
	/**
	 * The column name is given explicitly, so the stored column is JobTypes even though the field
	 * name starts lower-case.
	 */
	@DatabaseField(columnName = "JobTypes", dataType = DataType.SERIALIZABLE)
	private ArrayList<String> jobTypes;
	/**
	 * The row stores only the linked row's id. foreignAutoCreate inserts the SalaryInfo when the
	 * job is created, if the SalaryInfo has no id yet, and foreignAutoRefresh loads it back each
	 * time a job is read.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private SalaryInfo salaryInfo;
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private ContactInfo contactInfo;
	/**
	 * JSON dates for this field go through MicrosoftJsonDateDeserializer instead of Jackson's
	 * default date handling.
	 */
	@JsonDeserialize(using = MicrosoftJsonDateDeserializer.class)
	@DatabaseField
	private Date dateApplied;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<Integer> availableEEOs;
	@JsonProperty("CAOUrl")
	@DatabaseField
	@Deprecated
	private String caoUrl;
	@DatabaseField
	private boolean requireLiteReg;
	@DatabaseField
	private String jobDescription;
	@DatabaseField(columnName = COL_DATE_CACHED)
	private Date dateCached;
	@DatabaseField
	private String providerId;
	/**
	 * This map is not a database field and no constructor sets it, so it is null on every newly
	 * built or ORMLite-loaded job until getInterval or mergeJobDetails fills it.
	 */
	private Map<Integer, String> intervals;

	public Job() {
		this.companyId = 0;
		this.applyUrl = "";
		this.latitude = 0f;
		this.longitude = 0f;
		this.appliableId = 0;
		this.isApplyOnline = false;
		this.refCode = "";
		this.yearsOfExp = "";
		this.educationLevel = "";
		this.careerLevel = "";
		// The epoch means "no application date"; mergeJobDetails treats any other date as applied.
		this.dateApplied = new Date(0);
		this.caoUrl = "";
		this.requireLiteReg = false;
		this.jobDescription = "";
		// The epoch means "not cached", so isCached returns false for a new job.
		this.dateCached = new Date(0);
		this.providerId = "";
	}

	/**
	 * Copies only BaseJob fields. Job-only fields keep the values set by the no-arg constructor.
	 * getPositionLocationTypeId() must not return null.
	 */
	public Job(BaseJob baseJob) {
		this();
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
		this.setMescoId(baseJob.getMescoId());
		this.setPostingId(baseJob.getPostingId());
		this.setProviderCode(baseJob.getProviderCode());
		this.setCloudLinkId(baseJob.getCloudLinkId());
	}

	/**
	 * This method will update a Job's status to Applied and will clear out the
	 * IsSaved status, as well as record when it was Applied
	 */
	public void updateApplicationInformation() {
		this.setWasAppliedTo(true);
		this.setIsSaved(false);
		this.dateApplied = new Date();
	}

	/**
	 * This method will update the current job's save and applied status from
	 * the given job.
	 */
	public void updateApplicationInformation(BaseJob baseJob) {
		this.setIsSaved(baseJob.isSaved());
		this.setWasAppliedTo(baseJob.wasAppliedTo());
	}

	/**
	 * Overwrites this job's details from the given job even when the source values are null or
	 * empty; only the title is kept when the source title is null or empty. The id, datePosted,
	 * postingId, mescoId, jobDescription and dateCached are left unchanged.
	 */
	public void mergeJobDetails(Job job) {
		if (job.getTitle() != null && job.getTitle().length() > 0)
			this.setTitle(job.getTitle());

		this.setCompanyName(job.getCompanyName());

		this.setPostalCode(job.getPostalCode());
		this.setCity(job.getCity());
		this.setState(job.getState());
		this.setCountry(job.getCountry());

		this.setApplyMethod(job.getApplyMethod());
		// As in the BaseJob constructor, the source's position location type must not be null
		// here.
		this.setPositionLocationTypeId(job.getPositionLocationTypeId().getValue());
		this.setIsSaved(job.isSaved());
		this.setExpiresIn(job.getExpiresIn());
		this.setWasAppliedTo(job.wasAppliedTo());

		this.setCompanyId(job.getCompanyId());
		this.setCloudLinkId(job.getCloudLinkId());

		this.applyUrl = job.getApplyUrl();
		this.caoUrl = job.getCaoUrl();
		this.latitude = job.getLatitude();
		this.longitude = job.getLongitude();

		this.salaryInfo = job.getSalaryInfo();
		this.contactInfo = job.getContactInfo();

		this.availableEEOs = job.getAvailableEEOs();

		this.requireLiteReg = job.isRequireLiteReg();

		// This check runs after wasAppliedTo was copied, so a real date wins. For example, a
		// source with wasAppliedTo false and a dateApplied from last week leaves this job marked
		// as applied, while an epoch date keeps the copied flag.
		this.dateApplied = job.getDateApplied();
		if (!this.dateApplied.equals(new Date(0))) {
			this.setWasAppliedTo(true);
		}

		this.careerLevel = job.getCareerLevel();
		this.educationLevel = job.getEducationLevel();
		this.yearsOfExp = job.getYearsOfExp();
		this.industries = job.getIndustries();
		this.jobTypes = job.getJobTypes();
		this.refCode = job.getRefCode();
		this.appliableId = job.getAppliableId();
		this.isApplyOnline = job.isApplyOnline();

		initSalaryIntervals();

		this.providerId = job.getProviderId();
	}

	/**
	 * Will return a String that represents the salary of the Job.
	 * 
	 * @return String representing the Job's salary
	 */
	public String getSalary() {
		if (salaryInfo == null) {
			return "";
		}

		// A plain number format takes the currency format's fraction digit count (2 in a US
		// locale), so amounts show cents but no currency symbol; the currency code is appended
		// separately below.
		int digits = NumberFormat.getCurrencyInstance().getMinimumFractionDigits();
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(digits);

		String from = "";
		String to = "";

		if (salaryInfo.getFrom() != null && salaryInfo.getFrom().intValue() > 0) {
			from = nf.format(salaryInfo.getFrom());
		}

		if (salaryInfo.getTo() != null && salaryInfo.getTo().intValue() > 0) {
			to = nf.format(salaryInfo.getTo());
		}

		StringBuilder sb = new StringBuilder();

		// Example in a US locale: a from of 40000 and a to of 50000 give "40,000.00 - 50,000.00";
		// with a to of 0, only "40,000.00" remains. Values whose integer part is 0 or less count
		// as missing.
		if (from.length() >= 1 && to.length() >= 1) {
			String salary = String.format("%s - %s", from, to);
			sb.append(salary);
		} else {
			sb.append(to.length() > 0 ? to : from);
		}

		if (salaryInfo.getCurrency() != null && salaryInfo.getCurrency().length() > 0) {
			sb.append(" ").append(salaryInfo.getCurrency());
		}

		String interval = getInterval(salaryInfo.getIntervalId());

		// The interval is added only when some text already exists. Continuing the example,
		// currency USD and interval 1 give "40,000.00 - 50,000.00 USD /year".
		if (sb.length() > 0 && interval != null && interval.length() > 0) {
			sb.append(String.format(" %s", interval));
		}

		// Other info is appended even when nothing came before it, and in that case the result
		// starts with a space.
		if (salaryInfo.getOtherInfo() != null && salaryInfo.getOtherInfo().length() > 0) {
			sb.append(" ").append(salaryInfo.getOtherInfo());
		}

		return sb.toString();
	}

	/**
	 * Will determine whether or not the Job has an Apply URL.
	 * 
	 * @return true, if has a valid Apply URL and false, if it does not
	 */
	public boolean hasApplyUrl() {
		return getApplyUrl() == null || getApplyUrl().length() <= 0 ? false : true;
	}

	/**
	 * Sets the expired state of the job to -1.
	 */
	public void setExpired() {
		this.setExpiresIn(-1f);
	}

	/**
	 * Id 0 gives empty text, and an id outside 1 to 6 gives null, which getSalary checks for. The
	 * map is built on first use because it is not restored from the database.
	 */
	private String getInterval(int id) {
		if (id == 0)
			return "";

		if (intervals == null) {
			initSalaryIntervals();
		}

		return intervals.get(id);
	}

	private void initSalaryIntervals() {
		intervals = new HashMap<Integer, String>();
		intervals.put(1, "/year");
		intervals.put(2, "/hour");
		intervals.put(3, "/week");
		intervals.put(4, "/month");
		// Unlike the other labels, this one has no leading slash, so interval 5 gives text such as
		// "40,000.00 bi-weekly".
		intervals.put(5, "bi-weekly");
		intervals.put(6, "/per day");
	}

	public int getCompanyId() {
		return this.companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getApplyUrl() {
		return this.applyUrl;
	}

	public void setApplyUrl(String applyUrl) {
		this.applyUrl = applyUrl;
	}

	public float getLatitude() {
		return this.latitude;
	}

	public float getLongitude() {
		return this.longitude;
	}

	public int getAppliableId() {
		return this.appliableId;
	}

	public boolean isApplyOnline() {
		return this.isApplyOnline;
	}

	public String getRefCode() {
		return this.refCode;
	}

	public String getYearsOfExp() {
		return this.yearsOfExp;
	}

	public String getEducationLevel() {
		return this.educationLevel;
	}

	public String getCareerLevel() {
		return this.careerLevel;
	}

	/**
	 * When the field is null, this returns a fresh empty list that is not stored, so items added
	 * to it do not reach this job.
	 */
	public ArrayList<String> getIndustries() {
		return (this.industries == null) ? new ArrayList<String>() : this.industries;
	}

	public ArrayList<String> getJobTypes() {
		return (this.jobTypes == null) ? new ArrayList<String>() : this.jobTypes;
	}

	public void setJobTypes(ArrayList<String> jobTypes) {
		this.jobTypes = jobTypes;
	}

	public Date getDateApplied() {
		return this.dateApplied;
	}

	public ArrayList<Integer> getAvailableEEOs() {
		return this.availableEEOs;
	}

	public String getCaoUrl() {
		return this.caoUrl;
	}

	public SalaryInfo getSalaryInfo() {
		return this.salaryInfo;
	}

	public ContactInfo getContactInfo() {
		return this.contactInfo;
	}

	public boolean isRequireLiteReg() {
		return this.requireLiteReg;
	}

	public String getJobDescription() {
		return this.jobDescription;
	}

	public void setJobDescription(String description) {
		this.jobDescription = description;
	}

	/**
	 * Returns if the job has already been cached (even if that cache date is in
	 * the future).
	 * 
	 * @return whether this job has been cached or not.
	 */
	public boolean isCached() {
		// dateCached must not be null here; the constructor's epoch value gives false.
		return (dateCached.getTime() > (new Date(0).getTime()));
	}

	public void setDateCached(Date dateCached) {
		this.dateCached = dateCached;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
}

/*
 * Record of one job application, persisted by ORMLite in the applyhistory table and filled from
 * JSON by Jackson through the setters, with custom deserializers for dates and for the location
 * type. Strings default to empty and dates to the epoch, so an unfilled date reads as 1970 rather
 * than null. The location type is kept as its integer value in the table and turned back into the
 * enum on read. isJobExpired treats the epoch date as having no expiry.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dormelor.android.core.Web.CustomJsonLocationTypeDeserializer;
import com.dormelor.framework.Web.MicrosoftJsonDateDeserializer;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "applyhistory")
public class ApplyHistory implements Serializable {
    /**
     * Column names for queries; they equal the field names because ORMLite names each column after
     * its field by default.
     */
    public static final String COL_DATE_APPLIED = "appliedDate";
    public static final String COL_JOB_ID = "jobId";
    public static final String COL_RESUME_VALUE = "resumeValue";

    private static final long serialVersionUID = 1L;

    /**
     * Always zero; it is the marker isJobExpired uses for a missing expiration date.
     */
    private static final long defaultEpochTimeMillis = new Date(0).getTime();

    /**
     * With allowGeneratedIdInsert, a non-zero id set before insert is kept, while zero lets the
     * database assign one.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private int id = 0;

    @DatabaseField(index = true)
    private int jobId = 0;

    @DatabaseField
    private String note = "";

    /**
     * The capitalized field name is also the column name ORMLite uses, so queries must spell it
     * LetterId.
     */
    @DatabaseField
    private int LetterId = 0;

    @DatabaseField
    private String applicationType = "";

    @DatabaseField
    private String jobTitle = "";

    @DatabaseField
    private String jobSummary = "";


    @DatabaseField
    private Date appliedDate = new Date(0);

    @DatabaseField
    private Date expirationDate = new Date(0);

    @DatabaseField
    private String companyName = "";

    @DatabaseField
    private String status = "";

    @DatabaseField(index = true)
    private String resumeValue = "";

    @DatabaseField
    private String resumeTitle = "";

    @DatabaseField
    private boolean isResumeAvailable = false;

    @DatabaseField
    private String countryAbbrev = "";

    @DatabaseField
    private String stateAbbrev = "";

    @DatabaseField
    private String postalCode = "";

    @DatabaseField
    private String city = "";

    @DatabaseField
    private int locationTypeId = 0;

    @DatabaseField
    private boolean isConvertedFromJob = false;

    /**
     * The no-argument constructor lets ORMLite and Jackson build instances reflectively before
     * filling fields.
     */
    public ApplyHistory() {
        super();
    }

    /**
     * Reads the same field as getAppliedDate; the two getters differ only in their Jackson
     * annotations.
     */
    public Date getDateApplied() {
        return appliedDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * Id is excluded from JSON in both directions, so JSON neither carries nor overwrites the
     * local row id.
     */
    @JsonIgnore
    public int getId() {
        return id;
    }
    @JsonIgnore
    public void setId(int id) {
        this.id = id;
    }

    public int getJobId() {
        return jobId;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(String value) {
        applicationType = value;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getJobSummary() {
        return jobSummary;
    }

    public void setJobSummary(String summary) {
        jobSummary = summary;
    }

    @JsonIgnore
    public Date getAppliedDate() {
        return appliedDate;
    }

    @JsonDeserialize(using = MicrosoftJsonDateDeserializer.class)
    public void setAppliedDate(Date appliedDate) {
        this.appliedDate = appliedDate;
    }

    @JsonDeserialize(using = MicrosoftJsonDateDeserializer.class)
    public void setExpirationDate(Date date) {
        this.expirationDate = date;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResumeValue() {
        return resumeValue;
    }

    public void setResumeValue(String value) {
        resumeValue = value;
    }

    public boolean isResumeAvailable() {
        return isResumeAvailable;
    }

    public void setResumeAvailable(boolean isResumeAvailable) {
        this.isResumeAvailable = isResumeAvailable;
    }

    public String getCountryAbbrev() {
        return countryAbbrev;
    }

    public void setCountryAbbrev(String countryAbbrev) {
        this.countryAbbrev = countryAbbrev;
    }

    public String getStateAbbrev() {
        return stateAbbrev;
    }

    public void setStateAbbrev(String stateAbbrev) {
        this.stateAbbrev = stateAbbrev;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Converts the stored integer back to the enum through PositionLocationTypes; the column holds
     * only the number.
     */
    public PositionLocationTypes getLocationTypeId() {
        return PositionLocationTypes.getPositionLocationType(this.locationTypeId);
    }

    /**
     * Stores the enum's numeric value; a null argument throws NullPointerException because
     * getValue is called on it.
     */
    @JsonDeserialize(using = CustomJsonLocationTypeDeserializer.class)
    public void setLocationTypeId(PositionLocationTypes locationTypeId) {
        this.locationTypeId = locationTypeId.getValue();
    }

    public int getLetterId() {
        return LetterId;
    }

    public void setLetterId(int letterId) {
        LetterId = letterId;
    }

    /**
     * A null date also returns false; otherwise it compares against the current clock, so a record
     * expiring tomorrow turns true once that instant passes without any write.
     */
    public boolean isJobExpired() {
        // for dateless jobs (epoch default) always default to false.
        return expirationDate != null && expirationDate.getTime() != defaultEpochTimeMillis && System.currentTimeMillis() > expirationDate.getTime();
    }

    public String getResumeTitle() {
        return resumeTitle;
    }

    public void setResumeTitle(String resumeTitle) {
        this.resumeTitle = resumeTitle;
    }

    public boolean isConvertedFromJob() {
        return isConvertedFromJob;
    }

    public void setIsConvertedFromJob(boolean isConvertedFromJob) {
        this.isConvertedFromJob = isConvertedFromJob;
    }
}

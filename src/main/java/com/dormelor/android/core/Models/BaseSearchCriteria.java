/*
 * Shared criteria of a job search, with ORMLite column fields and Jackson mapping, and some fields
 * kept out of one or both. The copy constructor duplicates a search and builds a new Filters from
 * the source's. equals compares query terms, location, sort and filter choices, but not
 * bookkeeping such as dates or counts. getTitleSummary turns the criteria into a one-line label.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public abstract class BaseSearchCriteria implements Serializable{
    public static final String COL_DATE_MODIFIED = "dateModified";

    private static final long serialVersionUID = 8082226620514165454L;

    /**
     * Not a database field and ignored by Jackson, so it lives only in memory, and the copy
     * constructor does not carry it over.
     */
    @JsonIgnore
    private boolean useCurrentLocation;

    @DatabaseField
    private String companyName = "";

    @DatabaseField
    private String companyXCode = "";

    @DatabaseField
    private int engineTypeId = 0;

    @DatabaseField
    private String jobTitle = "";

    @DatabaseField
    private String keywords = "";

    @DatabaseField
    private int radius = 20;

    @DatabaseField
    private String country = "";

    @DatabaseField
    private String where = "";

    /**
     * The filters live in their own table: ORMLite creates that row when this one is created and
     * loads it back whenever this row is read.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Filters filters = new Filters();

    @DatabaseField
    private double longitude = 0;

    @DatabaseField
    private double latitude = 0;

    @DatabaseField
    private Date dateModified = new Date(0);

    @JsonIgnore
    @DatabaseField
    private long lastExecuted = 0;

    @JsonIgnore
    @DatabaseField
    private int newJobsCount = 0;

    @DatabaseField
    private String sort = "";

    /**
     * jobId is not a column but is not ignored by Jackson, so it travels in JSON yet is lost when
     * the search is saved and reloaded.
     */
    private String jobId = "";


    protected BaseSearchCriteria() {
    }

    /**
     * Copies through the getters, so the copy gets getSort's empty string for a null sort, and
     * getLastExecuted's fallback rather than 0 for a search never executed.
     */
    protected BaseSearchCriteria(BaseSearchCriteria search) {
        setJobId(search.getJobId());
        setJobTitle(search.getJobTitle());
        setKeywords(search.getKeywords());
        setRadius(search.getRadius());
        setCountry(search.getCountry());
        setCompanyName(search.getCompanyName());
        setCompanyXCode(search.getCompanyXCode());

        // Coordinates are copied only as a pair: if either is zero, both stay at the default 0, so
        // a half-set location is dropped.
        if(search.isLatitudeAndLongitudeSet()) {
            setLongitude(search.getLongitude());
            setLatitude(search.getLatitude());
        }

        setWhere(search.getWhere());
        setSort(search.getSort());
        setEngineTypeId(search.getEngineTypeId());
        setDateModified(search.getDateModified());
        setNewJobsCount(search.getNewJobsCount());
        setLastExecuted(search.getLastExecuted());

        // A null source filter leaves the copy with its default new Filters(), so the copy's
        // filters are not null straight after construction.
        if(search.getFilters() != null)
            setFilters(new Filters(search.getFilters()));
    }


    /**
     * The label is the job title, else the keywords, followed by ", " and the location. For
     * example, title "Nurse" with where "Boston" and no coordinates gives "Nurse, Boston", and an
     * all-empty search returns defaultValue.
     */
    @JsonIgnore
    public String getTitleSummary(final String defaultValue, final String currentLocationValue) {
        StringBuilder formatter = new StringBuilder();

        if (getJobTitle() != null && !getJobTitle().isEmpty())
            formatter.append(getJobTitle());
        else if (getKeywords() != null && !getKeywords().isEmpty())
            formatter.append(getKeywords());

        final String where = getLocation(currentLocationValue);
        if (where != null && !where.isEmpty()) {
            if (formatter.length() > 0) {
                formatter.append(", ");
            }

            formatter.append(where);
        }

        if (formatter.length() < 1)
            return defaultValue;

        return formatter.toString();
    }

    private String getLocation(final String currentLocationValue) {
        // Coordinates count as set only when both are non-zero, the same test
        // isLatitudeAndLongitudeSet makes.
        boolean isLongLatEntered = getLongitude() != 0 && getLatitude() != 0;
        // use the typed location unless both coordinates are set.
        return !isLongLatEntered ? getWhere() : currentLocationValue;
    }

    /**
     * Compares title, keywords, radius, where, country, coordinates and sort, then the filters;
     * company name and code, jobId, engine type, dates and counts are ignored. A null country on
     * this object gives false even when the other country is also null, and this object's title,
     * keywords and where must be non-null.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof BaseSearchCriteria))
            return false;
        BaseSearchCriteria search = (BaseSearchCriteria) object;

        if(!getJobTitle().equals(search.getJobTitle()) ||
                !getKeywords().equals(search.getKeywords()) ||
                getRadius() != search.getRadius() ||
                !getWhere().equals(search.getWhere()) ||
                getCountry() == null ||
                !getCountry().equals(search.getCountry()) ||
                getLongitude() != search.getLongitude() ||
                getLatitude() != search.getLatitude() ||
                !getSort().equals(search.getSort()))
            return false;

        if(getFilters() != null && (search.getFilters() == null))
            return false;

        if(getFilters() == null && (search.getFilters() != null))
            return false;

        if(getFilters() == null)
            return true;

        if(getFilters().postingDuration != search.getFilters().postingDuration)
            return false;

        // Lists are compared element by element in order, so the same levels in a different order
        // make the searches unequal.
        if(!Arrays.equals(getFilters().getCareerLevels().toArray(), search.getFilters().getCareerLevels().toArray()))
            return false;

        if(!Arrays.equals(getFilters().getEducationLevels().toArray(), search.getFilters().getEducationLevels().toArray()))
            return false;

        if(!Arrays.equals(getFilters().getYearsOfExp().toArray(), search.getFilters().getYearsOfExp().toArray()))
            return false;

        if(!Arrays.equals(getFilters().getJobTypes().toArray(), search.getFilters().getJobTypes().toArray()))
            return false;

        return true;
    }

    @JsonIgnore
    public int getEngineTypeId() {
        return engineTypeId;
    }

    @JsonIgnore
    public void setEngineTypeId(int searchTypeId) {
        this.engineTypeId = searchTypeId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String countryName) {
        this.country = countryName;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public Filters getFilters() {
        return filters;
    }

    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Date getDateModified() {
        return dateModified;
    }

    @JsonIgnore
    public void setDateModified(Date date) {
        this.dateModified = date;
    }

    // falls back to 2010-01-01 (epoch seconds) when never executed
    @JsonIgnore
    public long getLastExecuted() {
        return lastExecuted == 0 ? 1262304000 : lastExecuted;
    }

    /**
     * Storing 0 brings back the fallback on read, because the getter cannot tell 0 from a search
     * that never ran.
     */
    @JsonIgnore
    public void setLastExecuted(long lastExecuted) {
        this.lastExecuted = lastExecuted;
    }

    @JsonIgnore
    public int getNewJobsCount() {
        return newJobsCount;
    }
    @JsonIgnore
    public void setNewJobsCount(int newJobsCount) {
        this.newJobsCount = newJobsCount;
    }

    /**
     * A null or empty sort both read as "", which lets equals compare sorts without a null check.
     */
    public String getSort(){
        return sort != null && !sort.isEmpty() ? sort : "";
    }
    public void setSort(String sort) { this.sort = sort; }
    public boolean hasSort() {
        return (sort != null && !sort.isEmpty());
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyXCode() {
        return companyXCode;
    }

    public void setCompanyXCode(String companyXCode) {
        this.companyXCode = companyXCode;
    }

    @JsonIgnore
    public boolean isLatitudeAndLongitudeSet() {
        // Both coordinates must be non-zero, so a point exactly on the equator or prime meridian
        // reads as unset.
        return Math.abs(getLongitude()) != 0 && Math.abs(getLatitude()) != 0;
    }

    @JsonIgnore
    public boolean useCurrentLocation() {
        return useCurrentLocation;
    }

    public void setUseCurrentLocation(boolean useCurrentLocation) {
        this.useCurrentLocation = useCurrentLocation;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}

/*
 * Abstract search criteria, persisted through ORMLite field annotations and exchanged as JSON,
 * with some bookkeeping fields hidden from JSON. The copy constructor clones another instance,
 * filling in a default sort, copying coordinates only in pairs and deep-copying filters.
 * getTitleSummary builds a display title from the job title or keywords plus a location picked by
 * getLocation. equals judges sameness by query terms and filter contents rather than by
 * bookkeeping fields.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public abstract class BaseSearchCriteria implements Serializable
{
    /**
     * Fixed serialization id, so Java-serialized instances stay readable while the class shape
     * stays compatible.
     */
    private static final long serialVersionUID = 8082226620514165454L;

    /**
     * Matches the dateModified field, which ORMLite uses as the column name by default, so queries
     * can refer to that column through this constant.
     */
    public static final String COL_DATE_MODIFIED = "dateModified";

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

    /**
     * Default radius of 20 when none is set.
     */
    @DatabaseField
    private int radius = 20;

    @DatabaseField
    private String country = "";

    @DatabaseField
    private String where = "";

    /**
     * ORMLite stores filters as a row in its own table, creating it on insert and loading it when
     * this object is read.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Filters filters = new Filters();

    @DatabaseField
    private double longitude = 0.0D;

    @DatabaseField
    private double latitude = 0.0D;

    @DatabaseField
    private Date dateModified = new Date(0);

    /**
     * Kept in the database but left out of JSON, like newJobsCount below.
     */
    @JsonIgnore
    @DatabaseField
    private long lastExecuted = 0;

    @JsonIgnore
    @DatabaseField
    private int newJobsCount = 0;

    @DatabaseField
    private String sort = "";

    public BaseSearchCriteria(){
    }

    /**
     * Copies field by field; lastExecuted is read through getLastExecuted, so a zero in the source
     * arrives here as 1262304000.
     */
    public BaseSearchCriteria(BaseSearchCriteria criteria) {

        setJobTitle(criteria.getJobTitle());
        setKeywords(criteria.getKeywords());
        setRadius(criteria.getRadius());
        setCountry(criteria.getCountry());
        setCompanyName(criteria.getCompanyName());
        setCompanyXCode(criteria.getCompanyXCode());
        // Coordinates are copied only when both are nonzero; otherwise this object keeps 0.0 for
        // both, which getLocation reads as no coordinates.
        if(Math.abs(criteria.getLongitude())!=0 &&   Math.abs(criteria.getLatitude())!=0){
            setLongitude(criteria.getLongitude());
            setLatitude(criteria.getLatitude());
        }
        setWhere(criteria.getWhere());
        // An empty sort becomes the relevance sort value; a null sort throws here.
        setSort(criteria.getSort().equals("")?com.zenderex.core.Utility.Enum.SortTypes.Relevance.getValue():criteria.getSort());
        setEngineTypeId(criteria.getEngineTypeId());
        setDateModified(criteria.getDateModified());
        setNewJobsCount(criteria.getNewJobsCount());
        setLastExecuted(criteria.getLastExecuted());

        // Filters are deep-copied; when the source has none, this object keeps the fresh Filters
        // from the field initializer rather than null.
        if(criteria.getFilters()!=null)
            setFilters(new Filters(criteria.getFilters()));
    }

    /**
     * Prefers the job title, falls back to keywords, then appends the location after a comma.
     * Example: title Nurse and where Boston with no coordinates gives "Nurse, Boston"; with
     * nonzero coordinates the location becomes currentLocationMessage; with nothing at all
     * defaultMessage is returned.
     */
    @JsonIgnore
    public String getTitleSummary(String defaultMessage, String currentLocationMessage) {
        final StringBuilder title = new StringBuilder();
        if(getJobTitle()!=null && !getJobTitle().isEmpty())
            title.append(getJobTitle());
        else if(getKeywords()!=null && !getKeywords().isEmpty())
            title.append(getKeywords());
        final String location = getLocation(currentLocationMessage);
        if(location!=null && !location.isEmpty()){
            if(title.length()>0)title.append(", ");
            title.append(location);
        }

        return title.length()<1?defaultMessage:title.toString();
    }

    /**
     * A point counts only when both longitude and latitude are nonzero, so a position on the
     * equator or the prime meridian falls back to the where text.
     */
    private String getLocation(final String currentLocationMessage) {
        final boolean hasCoordinate = getLongitude()!=0 && getLatitude()!=0;
        return hasCoordinate? currentLocationMessage:getWhere();
    }

    /**
     * Compares query terms, coordinates, sort and filter contents, but not company fields, engine
     * type, dates or counters. A null country on this side gives false. Filter lists are compared
     * element by element in order, so the same levels in a different order are unequal.
     */
    @Override
    public boolean equals(Object other) {
        boolean isEqual = false;
        if (!(other instanceof BaseSearchCriteria))
            return false;
        BaseSearchCriteria otherSearchCriteria = (BaseSearchCriteria) other;
        if(getJobTitle().equals(otherSearchCriteria.getJobTitle())&&
                getKeywords().equals(otherSearchCriteria.getKeywords()) &&
                getRadius() == otherSearchCriteria.getRadius() &&
                getWhere().equals(otherSearchCriteria.getWhere())&&
                getCountry() != null && getCountry().equals(otherSearchCriteria.getCountry()) &&
                getLongitude() == otherSearchCriteria.getLongitude() &&
                getLatitude() == otherSearchCriteria.getLatitude() &&
                getSort().equals(otherSearchCriteria.getSort()) &&
                !(getFilters() != null && otherSearchCriteria.getFilters() == null) &&
                !(getFilters() == null && otherSearchCriteria.getFilters() != null)){

            // Reaching here with null filters means both sides are null, since mismatched nullness
            // was rejected above.
            if(getFilters() == null)
                isEqual =  true;
            else if(getFilters().postingDuration == otherSearchCriteria.getFilters().postingDuration &&
                    Arrays.equals(getFilters().getCareerLevels().toArray(), otherSearchCriteria.getFilters().getCareerLevels().toArray()) &&
                    Arrays.equals(getFilters().getEducationLevels().toArray(), otherSearchCriteria.getFilters().getEducationLevels().toArray()) &&
                    Arrays.equals(getFilters().getYearsOfExp().toArray(), otherSearchCriteria.getFilters().getYearsOfExp().toArray()) &&
                    Arrays.equals(getFilters().getJobTypes().toArray(), otherSearchCriteria.getFilters().getJobTypes().toArray()))
                isEqual = true;
        }
        return  isEqual;
    }

    @JsonIgnore
    public int getEngineTypeId() {
        return engineTypeId;
    }

    @JsonIgnore
    public void setEngineTypeId(int searchTypeId) {
        this.engineTypeId = searchTypeId;
    }

    public String getJobTitle()
    {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle)
    {
        this.jobTitle = jobTitle;
    }

    public String getKeywords()
    {
        return keywords;
    }

    public void setKeywords(String keywords)
    {
        this.keywords = keywords;
    }

    public int getRadius()
    {
        return radius;
    }

    public void setRadius(int radius)
    {
        this.radius = radius;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getWhere()
    {
        return where;
    }

    public void setWhere(String where)
    {
        this.where = where;
    }

    public Filters getFilters()
    {
        return filters;
    }

    public void setFilters(Filters filters)
    {
        this.filters = filters;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public Date getDateModified()
    {
        return dateModified;
    }

    @JsonIgnore
    public void setDateModified(Date dateModified)
    {
        this.dateModified = dateModified;
    }

    @JsonIgnore
    public long getLastExecuted()
    {
        // A stored zero is reported as the constant 1262304000, so this getter never returns zero.
        return lastExecuted == 0 ? 1262304000 : lastExecuted;
    }

    @JsonIgnore
    public void setLastExecuted(long lastExecuted)
    {
        this.lastExecuted = lastExecuted;
    }

    @JsonIgnore
    public int getNewJobsCount()
    {
        return newJobsCount;
    }

    @JsonIgnore
    public void setNewJobsCount(int newJobsCount)
    {
        this.newJobsCount = newJobsCount;
    }

    public String getSort()
    {
        return sort;
    }

    public void setSort(String sort)
    {
        this.sort = sort;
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
 }

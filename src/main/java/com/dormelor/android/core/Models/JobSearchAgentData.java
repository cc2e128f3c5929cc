/*
 * Holds one saved job search agent: id, name, engine type id, email frequency in days,
 * modification time and the criteria it runs. create builds one from a SavedSearchCriteria,
 * converting its criteria with a default page size of 25.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dormelor.framework.Web.MicrosoftJsonDateDeserializer;

import java.util.Date;

public class JobSearchAgentData {
    private int id;
    private String name;
    private int typeId;
    private int emailFrequencyDays;
    /**
     * Defaults to the epoch (0 ms) until a deserializer or caller sets it.
     */
    private Date modifiedDate = new Date(0);
    private JobSearchCriteria searchCriteria;

    public JobSearchAgentData(){
        setId(0);
        setName("");
        setTypeId(0);
        setEmailFrequencyDays(0);
        setSearchCriteria(new JobSearchCriteria());
    }

    public static JobSearchAgentData create(SavedSearchCriteria criteria){
        JobSearchAgentData data = new JobSearchAgentData();
        data.setId(criteria.getId());
        data.setName(criteria.getName());
        data.setTypeId(criteria.getEngineTypeId());
        data.setEmailFrequencyDays(criteria.getEmailFrequencyDays());
        // JobSearchCriteria.create also resets the page to 1 and takes the agent id from the saved
        // criteria's id.
        data.setSearchCriteria(JobSearchCriteria.create(criteria, 25));
        return data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getEmailFrequencyDays() {
        return emailFrequencyDays;
    }

    public void setEmailFrequencyDays(int emailFrequencyDays) {
        this.emailFrequencyDays = emailFrequencyDays;
    }

    /**
     * Incoming dates are parsed by the framework's custom date deserializer; because the getter is
     * ignored by Jackson, the value is read in but not written out.
     */
    @JsonDeserialize(using = MicrosoftJsonDateDeserializer.class)
    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    @JsonIgnore
    public Date getModifiedDate() {
        return modifiedDate;
    }

    /**
     * Returns the stored JobSearchCriteria typed as its base class, so callers need a cast to
     * reach page, page size or agent id.
     */
    public BaseSearchCriteria getSearchCriteria() {
        return searchCriteria;
    }

    public void setSearchCriteria(JobSearchCriteria searchCriteria) {
        this.searchCriteria = searchCriteria;
    }
}

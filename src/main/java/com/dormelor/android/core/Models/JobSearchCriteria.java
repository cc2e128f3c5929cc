/*
 * Job search criteria that add paging and an agent id to the base criteria. create converts any
 * BaseSearchCriteria so that it starts on page 1, and hasFilters and getLocationDescription derive
 * their answers from inherited fields.
 */
package com.dormelor.android.core.Models;

import java.io.Serializable;

@SuppressWarnings("serial")
public class JobSearchCriteria extends BaseSearchCriteria implements Serializable {

    private int    page     = 1;
    private int    pageSize = 25;
    private int    agentId  = 0;

    public JobSearchCriteria(){}

    /**
     * Copies the base fields through the superclass, sets the sort explicitly and always restarts
     * at page 1 with the given page size.
     */
    private JobSearchCriteria(BaseSearchCriteria criteria, int defaultPageSize){
        super(criteria);
         setSort(criteria.getSort());
        setPage(1);
        setPageSize(defaultPageSize);
    }

    private static final long serialVersionUID = 5114063540003330894L;

    public JobSearchCriteria(JobSearchCriteria searchCriteria) {
        super(searchCriteria);
        setPage(searchCriteria.getPage());
        setPageSize(searchCriteria.getPageSize());
    }

    /**
     * The agent id comes from the id of a SavedSearchCriteria or from the agentId of a
     * RecentSearchCriteria; any other subtype gets 0.
     */
    public static JobSearchCriteria create(BaseSearchCriteria criteria, int defaultPageSize){
        JobSearchCriteria newCriteria = new JobSearchCriteria(criteria, defaultPageSize);
        int agentId = 0;
        if(criteria instanceof SavedSearchCriteria) {
            agentId = ((SavedSearchCriteria)criteria).getId();
        }
        if(criteria instanceof RecentSearchCriteria) {
            agentId = ((RecentSearchCriteria)criteria).getAgentId();
        }
        newCriteria.setAgentId(agentId);
        return newCriteria;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    /**
     * True when the radius differs from a positive default, when a sort other than defaultSort is
     * set (compared ignoring case), or when any filter is set. A defaultRadius of 0 or less skips
     * the radius check.
     */
    public boolean hasFilters(int defaultRadius, String defaultSort){

        if ((defaultRadius > 0 && (getRadius() != defaultRadius)) ||
                (hasSort() && !getSort().equalsIgnoreCase(defaultSort))) {
            return true;
        }

        Filters filter = getFilters();

        // A filter counts only when postingDuration is 0 or more or when any of the lists is
        // non-empty. Duration -1 with empty lists returns false, and duration 7 returns true. A
        // null filters object returns false.
        if (filter != null) {
            if (filter.getPostingDuration() < 0 &&
                    ((filter.getJobTypes() == null || filter.getJobTypes().size() <= 0)
                            && (filter.getCareerLevels() == null || filter.getCareerLevels().size() <= 0)
                            && (filter.getEducationLevels() == null || filter.getEducationLevels().size() <= 0))) {
                return false;
            } else {
               return true;
            }
        }

        return false;
    }

    /**
     * Prefers non-empty where text and otherwise falls back to the coordinates; a point at exactly
     * 0,0 yields an empty string.
     */
    public String getLocationDescription(){
        if (getWhere() != null && getWhere().length() > 0) {
            return getWhere();
        } else if (getLatitude() != 0 || getLongitude() != 0) {
            return "Latitude:" + getLatitude() + ",Longitude:" + getLongitude();
        } else {
            return "";
        }
    }
}

/*
 * Summary of one job in a search result list. It extends BaseJob with a new flag, a logo URL and a
 * distance, each filled from the JSON property of the same name.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class JobSummary  extends BaseJob implements Serializable {

	public static final long serialVersionUID = 12983742398L;

    @JsonProperty("IsNew")
	private boolean mIsNew = false;

    @JsonProperty("LogoUrl")
    private String  mLogoUrl = "";

    @JsonProperty("DistanceFrom")
    private double distanceFrom = 0;

    public JobSummary(){
        super();
    }

    public JobSummary(int id, String title, String companyName, String city, String state, int locationTypeId, Double expiresIn) {
        super(id, title, companyName, city, state, locationTypeId, expiresIn);
    }

    public boolean isNew() {
		return mIsNew;
	}

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public double getDistanceFrom() {
        return distanceFrom;
    }

    public void setDistanceFrom(double distanceFrom) {
        this.distanceFrom = distanceFrom;
    }

    /**
     * The answer comes from ApplyMethods, based on this job's apply method.
     */
    public boolean isFastApply() {
		return ApplyMethods.isFastApply(getApplyMethod());
	}

    /**
     * Numeric text such as "123" sets the integer id. Anything Integer.parseInt rejects, such as
     * "ab-12", null or a value beyond int range, is stored as the posting id instead.
     */
    public void setNewId(String id){
        try {
            setId(Integer.parseInt(id));
        }catch (NumberFormatException e){
            setPostingId(id);
        }
    }
}

/*
 * User record that ORMLite stores in the "user" table and that Jackson fills from JSON. Scalar
 * fields and three lists are columns, with the lists stored as serialized blobs, while apply
 * settings link to their own row by a foreign key. Collection and context getters are hidden from
 * JSON output, while their setters still accept input. Helper methods derive opt-in and review
 * flags from optionalItems, pick a phone number by type, and check for a usable message-center
 * access token.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "user")
public class User implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old one fail to deserialize.
	 */
	private static final long serialVersionUID = 349925334513140282L;

	@DatabaseField(id = true)
	private int id = 0;
	
	@DatabaseField
	private String email = "";
	
	@DatabaseField
	private String firstName = "";
	
	@DatabaseField
	private String lastName = "";

	@DatabaseField
	private int channelId = 0;

    /**
     * ORMLite creates the ApplySettings row when the user is created and reloads its fields when
     * the user is read.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private ApplySettings mApplySettings;

	@DatabaseField
	private String photoUrl = "";

    @DatabaseField
    private int careerLevelId = 0;

    @DatabaseField
    private int educationLevelId = 0;
	
	/**
	 * Each of the three lists is one serialized column, so its element types must stay
	 * Serializable.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<WorkExperience> experiences;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<UserOptionalTypes> optionalItems;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<UserPhoneInfo> phoneInfo;

    private MessageCenterContext messageCenterContext;

	private Address address;
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @return the channelId
	 */
	public int getChannelId() {
		return channelId;
	}

	/**
	 * @param channelId the channelId to set
	 */
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	/**
	 * @return the address
	 */
    @JsonIgnore
	public Address getAddress() {
		return address;
	}

	/**
	 * @param address the address to set
	 */
    @JsonProperty
	public void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * @return the mApplySettings
	 */
	@JsonIgnore
	public ApplySettings getmApplySettings() {
		return mApplySettings;
	}

	/**
	 * @param mApplySettings the mApplySettings to set
	 */
    @JsonProperty
	public void setmApplySettings(ApplySettings mApplySettings) {
		this.mApplySettings = mApplySettings;
	}

	/**
	 * @return the photoUrl
	 */
	public String getPhotoUrl() {
		return photoUrl;
	}

	/**
	 * @param photoUrl the photoUrl to set
	 */
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	/**
	 * @return the experiences
	 */
    @JsonIgnore
	public ArrayList<WorkExperience> getExperiences() {
		return experiences;
	}

	/**
	 * @param experiences the experiences to set
	 */
    @JsonProperty
	public void setExperiences(ArrayList<WorkExperience> experiences) {
		this.experiences = experiences;
	}

    @JsonIgnore
    public ArrayList<UserOptionalTypes> getOptionalItems() {
        return optionalItems;
    }

    @JsonProperty
    public void setOptionalItems(ArrayList<UserOptionalTypes> optionalItems) {
        this.optionalItems = optionalItems;
    }

    public ArrayList<UserPhoneInfo> getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(ArrayList<UserPhoneInfo> phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    /**
     * @return the careerLevelId
     */
    public int getCareerLevelId() {
        return careerLevelId;
    }

    /**
     * @param careerLevelId the careerLevelId to set
     */
    public void setCareerLevelId(int careerLevelId) {
        this.careerLevelId = careerLevelId;
    }

    /**
     * @return the educationLevelId
     */
    public int getEducationLevelId() {
        return educationLevelId;
    }

    /**
     * @param educationLevelId the educationLevelId to set
     */
    public void setEducationLevelId(int educationLevelId) {
        this.educationLevelId = educationLevelId;
    }

    /**
     * Second accessor pair over mApplySettings; it and getmApplySettings/setmApplySettings read
     * and write the same field.
     */
    @JsonIgnore
    public ApplySettings getApplySettings() {
        return mApplySettings;
    }

    @JsonProperty
    public void setApplySettings(ApplySettings applySettings) {
        this.mApplySettings = applySettings;
    }

    @JsonIgnore
    public MessageCenterContext getMessageCenterContext() {
        return messageCenterContext;
    }

    @JsonProperty
    public void setMessageCenterContext(MessageCenterContext messageCenterContext) {
        this.messageCenterContext = messageCenterContext;
    }

    /**
     * @return Boolean
     */
    public boolean hasOptedIn() {
        // True unless the list holds NeedsOptInReview, so a null list or [ShouldReviewToUAndPP]
        // gives true and [None, NeedsOptInReview] gives false.
        return optionalItems == null || !optionalItems.contains(UserOptionalTypes.NeedsOptInReview);
    }

    /**
     * A null list gives false; otherwise true only if the flag is present, so [None,
     * ShouldReviewToUAndPP] gives true.
     */
    public boolean shouldReviewToUAndPP() { return optionalItems == null ? false : optionalItems.contains(UserOptionalTypes.ShouldReviewToUAndPP); }


    /**
     * @param userPhoneInfos
     * @param userPhoneTypes
     * @return String
     */
    public String getUserPhoneNumber(ArrayList<UserPhoneInfo> userPhoneInfos, UserPhoneTypes userPhoneTypes) {
        // Searches the passed list, not this user's phoneInfo, and returns the number of the first
        // entry whose TypeId maps to the requested type; [{3,"A"},{7,"B"}] gives "A" for Mobile.
        // TypeIds outside -1..10 map to UnKnown, so asking for UnKnown matches them.
        if (userPhoneInfos != null && userPhoneInfos.size() > 0)
            for (UserPhoneInfo userPhone : userPhoneInfos)
                if (userPhoneTypes == UserPhoneTypes.getUserPhoneType(userPhone.getmTypeId()))
                    return userPhone.getmNumber();
        // Reached for a null or empty list, or when no entry matches.
        return "";
    }

    /**
     * @return Boolean
     */
    public boolean hasMessageCenter() {
        // True only when the context, its authentication info and its access token are all present
        // and the token is non-empty; equalsIgnoreCase("") matches only the empty string.
        return messageCenterContext != null && messageCenterContext.getAuthenticationInfo() != null && messageCenterContext.getAuthenticationInfo().getAccessToken() != null && !messageCenterContext.getAuthenticationInfo().getAccessToken().equalsIgnoreCase("");
    }
}

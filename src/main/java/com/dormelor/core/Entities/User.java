/*
 * Models a signed-in user that is both an ORMLite row in the "user" table and a
 * Jackson-deserialized, Java-serializable object. Scalar fields are plain columns, the three lists
 * are stored as serialized blobs, and ApplySettings is a foreign row. Address and
 * MessageCenterContext have no column, so they exist only in memory or JSON. For the JSON-ignored
 * getters paired with JSON-annotated setters, the values are read from incoming JSON but left out
 * of output. The helper methods below derive opt-in, terms-review, phone-number and message-center
 * state from these fields.
 */
package com.dormelor.core.Entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dormelor.android.core.Models.Address;
import com.dormelor.core.Enum.UserOptionalTypes;
import com.dormelor.core.Enum.UserPhoneTypes;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
@DatabaseTable(tableName = "user")
public class User implements Serializable
{
	/**
	 * Changing this value makes previously serialized User bytes unreadable.
	 */
	private static final long serialVersionUID = 349925334513140282L;
	
	

	/**
	 * id = true makes this the primary key with no generated value, so rows are keyed on whatever
	 * setId supplies; every new instance starts at 0.
	 */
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
     * Not a database field, so a User read back from the table has this null unless it is set
     * again.
     */
    private Address address;

    /**
     * Only the settings id is kept in this table; foreignAutoRefresh loads the full ApplySettings
     * whenever the User is queried, and foreignAutoCreate inserts the settings row when the User
     * is created.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    private ApplySettings mApplySettings;

	@DatabaseField
	private String photoUrl = "";

	/**
	 * Each list is written as one Java-serialized blob, so element types must stay Serializable
	 * and keep their serialVersionUID for stored rows to load.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<WorkExperience> experiences;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<UserOptionalTypes> optionalItems;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<UserPhoneInfo> phoneInfo;

	@DatabaseField
	private int careerLevelId = 0;

	@DatabaseField
	private int educationLevelId = 0;

    private MessageCenterContext messageCenterContext;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

    @JsonIgnore
	public Address getAddress() {
		return address;
	}

    @JsonProperty
	public void setAddress(Address address) {
		this.address = address;
	}

    @JsonIgnore
    public ApplySettings getmApplySettings()
    {
        return mApplySettings;
    }

    /**
     * This setter and setApplySettings write the same field, so JSON carrying either property name
     * fills it.
     */
    @JsonProperty
    public void setmApplySettings(ApplySettings mApplySettings)
    {
        this.mApplySettings = mApplySettings;
    }

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	@JsonIgnore
    public ArrayList<WorkExperience> getExperiences() {
		return experiences;
	}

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

	public int getCareerLevelId() {
		return careerLevelId;
	}

	public void setCareerLevelId(int careerLevelId) {
		this.careerLevelId = careerLevelId;
	}

	public int getEducationLevelId() {
		return educationLevelId;
	}

	public void setEducationLevelId(int educationLevelId) {
		this.educationLevelId = educationLevelId;
	}

    @JsonIgnore
    public ApplySettings getApplySettings() {
        return this.mApplySettings;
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
    public void setMessageCenterContext(MessageCenterContext mMessageCenterContext){
        this.messageCenterContext = mMessageCenterContext;
    }

	/**
	 * True for a null or empty list and false only when NeedsOptInReview is present, so a user
	 * with no flags counts as opted in.
	 */
	public boolean hasOptedIn()
	{
		return optionalItems == null || optionalItems.isEmpty() || !optionalItems.contains(UserOptionalTypes.NeedsOptInReview);
	}

	/**
	 * Unlike hasOptedIn, a null list yields false here.
	 */
	public boolean shouldReviewToUAndPP()
	{
		return optionalItems != null && optionalItems.contains(UserOptionalTypes.ShouldReviewToUAndPP);
	}

	/**
	 * Reads the list passed in rather than the phoneInfo field, and returns the number of the
	 * first entry whose type id resolves to the requested type; null, empty or no match all give
	 * "". For example, asking for a type when two entries share it returns the earlier one.
	 */
	public String getUserPhoneNumber(ArrayList<UserPhoneInfo> userPhoneInfos, UserPhoneTypes userPhoneTypes){
		if(userPhoneInfos == null || userPhoneInfos.size() <= 0){
			return "";
		}
		for(UserPhoneInfo userPhoneInfo : userPhoneInfos){
			if(userPhoneTypes == UserPhoneTypes.getUserPhoneType(userPhoneInfo.getmTypeId())){
				return userPhoneInfo.getmNumber();
			}
		}
		return "";
	}

    /**
     * True only when the context, its authentication info and a non-empty access token are all
     * present; each link is checked before the next call so a missing one yields false instead of
     * a NullPointerException.
     */
    public boolean hasMessageCenter() {
        return messageCenterContext != null &&
                messageCenterContext.getAuthenticationInfo() != null &&
                messageCenterContext.getAuthenticationInfo().getAccessToken() != null &&
                !messageCenterContext.getAuthenticationInfo().getAccessToken().equalsIgnoreCase("");
    }
}

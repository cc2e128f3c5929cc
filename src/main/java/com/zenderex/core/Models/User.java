/*
 * Holds a user's profile as a row of the user table. Plain fields are stored as columns, the lists
 * are stored as serialized values, and apply settings live in a linked row that is created and
 * loaded along with the user. The address and the message center context have no database
 * annotation, so they exist only in memory. The flag checks read optionalItems, and phone lookup
 * matches entries by their converted type id.
 */
package com.zenderex.core.Models;

import com.dormelor.android.core.Models.Address;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenderex.core.Utility.Enum.UserOptionalTypes;
import com.zenderex.core.Utility.Enum.UserPhoneTypes;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "user")
public class User implements Serializable
{

	private static final long serialVersionUID = 349925334513140282L;

	@DatabaseField(id = true)
	public int id = 0;

	@DatabaseField
	public String email = "";

	@DatabaseField
	public String firstName = "";

	@DatabaseField
	public String lastName = "";

	@DatabaseField
	public int channelId = 0;

	@DatabaseField
	public String photoUrl = "";
	
	@DatabaseField
	private int mCareerLevelId = 0;
	
	@DatabaseField
	private int mEducationLevelId = 0;

	/**
	 * Stored as one serialized column and may be null, which the flag checks below treat as no
	 * flags set.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	public ArrayList<UserOptionalTypes> optionalItems;

	/**
	 * foreignAutoCreate inserts the settings row when the user is created if it has no id yet;
	 * foreignAutoRefresh loads it when the user is read.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private ApplySettings mApplySettings;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	public ArrayList<WorkExperience> experiences;

	public Address address;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	public ArrayList<UserPhoneInfo> phoneInfo;
	
	private MessageCenterContext mMessageCenterContext;

	/**
	 * Opt-in is assumed unless NeedsOptInReview is present: a null list, or one without that flag,
	 * returns true.
	 */
	public boolean hasOptedIn()
	{
		if (null == optionalItems || !optionalItems.contains(UserOptionalTypes.NeedsOptInReview))
		{
			return true;
		}

		return false;
	}

	/**
	 * Unlike hasOptedIn, a null list returns false here.
	 */
	public boolean shouldReviewToUAndPP()
	{
		if (null == optionalItems)
		{
			return false;
		}

		if (optionalItems.contains(UserOptionalTypes.ShouldReviewToUAndPP))
		{
			return true;
		}

		return false;
	}

	/**
	 * @return the mApplySettings
	 */
	public ApplySettings getApplySettings()
	{
		return mApplySettings;
	}

	/**
	 * @param applySettings
	 *            the mApplySettings to set
	 */
	public void setApplySettings(ApplySettings applySettings)
	{
		this.mApplySettings = applySettings;
	}

	/**
	 * Searches the list passed in rather than the phoneInfo field, converting each entry's type id
	 * with getUserPhoneType. It returns the first match's number, or an empty string when the list
	 * is null, empty or has no match.
	 */
	public String getUserPhoneNumber(ArrayList<UserPhoneInfo> list, UserPhoneTypes type)
	{
		if(null != list && list.size() > 0)
		{
			for(UserPhoneInfo info : list)
			{
				if(type == UserPhoneTypes.getUserPhoneType(info.getmTypeId()))
				{
					return info.getmNumber();
				}
			}
		}
		return "";
	}

	public MessageCenterContext getMessageCenterContext()
	{
		return mMessageCenterContext;
	}

	public void setMessageCenterContext(MessageCenterContext messageCenterContext)
	{
		this.mMessageCenterContext = messageCenterContext;
	}

	/**
	 * True only when the context, its authentication info and a non-empty access token all exist;
	 * the comparison with "" acts as an emptiness check.
	 */
	public boolean hasMessageCenter()
	{
		return mMessageCenterContext != null && mMessageCenterContext.getAuthenticationInfo() != null
				&& mMessageCenterContext.getAuthenticationInfo().getAccessToken() != null
				&& !mMessageCenterContext.getAuthenticationInfo().getAccessToken().equalsIgnoreCase("");
	}
}

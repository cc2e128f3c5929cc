package com.dormelor.android.core.Dao;

import com.dormelor.android.core.Models.BriefChannel;

/**
 * DAO class used for manipulating the business logic for the
 * BriefChannel objects in the database.
 */

public class BriefChannelDao extends BaseOrmLite<BriefChannel, Integer>{
	/**
	 * Binds the shared DAO operations to BriefChannel rows keyed by Integer.
	 */
	public BriefChannelDao() {
		super(BriefChannel.class);
	}
}

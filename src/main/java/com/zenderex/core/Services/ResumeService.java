/*
 * Keeps a local database cache of the seeker's resumes and resume bodies in step with the remote
 * service, and forwards deletes, settings changes and uploads to ResumeProvider. The two DAOs
 * share one key: a resume's value string identifies both its ResumeData row and its ResumeBody
 * row. getAll rebuilds the ResumeData table from a delta call and prunes bodies, and getResume
 * falls back to it on a cache miss. getResumeBody serves bodies from the cache, storing them
 * encrypted with the caller's key.
 */
package com.zenderex.core.Services;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.dormelor.data.CacheManager;
import com.zenderex.core.Framework.Logger;
import com.zenderex.core.Models.CloudFile;
import com.zenderex.core.Models.EmployerActivity;
import com.zenderex.core.Models.ObservableData;
import com.zenderex.core.Models.ResumeBody;
import com.zenderex.core.Models.ResumeData;
import com.zenderex.core.Models.ResumeSettings;
import com.zenderex.core.Models.ResumeUploadData;
import com.zenderex.core.Providers.DeltaProvider;
import com.zenderex.core.Providers.ResumeProvider;
import com.zenderex.core.Restful.RestServiceFactory;
import com.zenderex.core.Utility.Enum.CloudFileMetaDataErrors;
import com.zenderex.core.Utility.Enum.CloudProviders;
import com.zenderex.core.Utility.MonsterSecurity;
import com.zenderex.core.Webservices.FaultException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.crypto.SecretKey;

public class ResumeService {
	private final String LOG_TAG = "ResumeService";
	RuntimeExceptionDao<ResumeData, String> mResumeDataProvider = null;
	RuntimeExceptionDao<ResumeBody, String> mResumeBodyProvider = null;
	
	public ResumeService() {
		mResumeDataProvider = CacheManager.getDatabaseHelper().getRuntimeExceptionDao(ResumeData.class);
		mResumeBodyProvider = CacheManager.getDatabaseHelper().getRuntimeExceptionDao(ResumeBody.class);
	}

	/**
	 * Cache-first lookup: on a miss it runs a full getAll sync, logging any FaultException, then
	 * queries again, so null means the resume is still absent after the sync.
	 */
	public ResumeData getResume(String resumeValue){
		ResumeData cachedData = getCachedResume(resumeValue);
		if (cachedData == null){
			try {
				getAll();
			} catch (FaultException e) {
				Logger.e(LOG_TAG,Log.getStackTraceString(e));			
			}
			cachedData = mResumeDataProvider.queryForId(resumeValue);
		}
		return cachedData;
	}
	
	public ResumeData getCachedResume(String resumeValue){
		return mResumeDataProvider.queryForId(resumeValue);		
	}
	
	/**
	 * Newest modification first, since orderBy is given ascending false; an empty table or a query
	 * failure gives a new empty list, never null.
	 */
	public List<ResumeData> getCachedResumes(){
		List<ResumeData> resumes;
		try {
			resumes = mResumeDataProvider.queryBuilder().orderBy(ResumeData.COL_DATE_MODIFIED, false).query();
			if (resumes == null || resumes.size() < 1)
				resumes = new ArrayList<ResumeData>();
		} catch (SQLException e) {
			Logger.e(LOG_TAG,Log.getStackTraceString(e));
			resumes = new ArrayList<ResumeData>();
		}
		return resumes; 
	}
	
	/**
	 * @return returns a sorted resume list
	 */
	public List<ResumeData> getAll() throws FaultException{
		List<ResumeData> cachedResumes = getCachedResumes();
		// Every cached resume row is deleted up front and its value kept, so afterwards the table
		// holds only what the delta call returns; the kept values go to the server as the known
		// keys.
		List<String> cachedValues = new ArrayList<String>(5); 
		for (ResumeData data : cachedResumes){
			mResumeDataProvider.deleteById(data.getValue());
			cachedValues.add(data.getValue());
		}
		
		ObservableData<ResumeData, String> deltas;
		DeltaProvider resumeServiceProvider = new DeltaProvider(); 
		deltas = resumeServiceProvider.getDeltas(ResumeData.class, String.class, RestServiceFactory.createPath("seeker/mobile/me/resumes/deltas?since=%d", 0), cachedValues);			
		if (deltas != null){
			boolean updatedDataExists = (deltas.updatedItems != null && deltas.updatedItems.size() > 0);
			if (updatedDataExists){
				for (ResumeData resume : deltas.updatedItems){
					// If a cached row exists for an updated resume, its stored body is dropped and
					// its employer activity id is copied onto the incoming record, which first
					// gets an empty EmployerActivity if it has none.
					ResumeData cached = getCachedResume(resume.getValue());
					if (cached != null){
						mResumeBodyProvider.deleteById(cached.getValue());
						if (resume.getEmployerActivity() == null)
							resume.setEmployerActivity(new EmployerActivity());
						resume.getEmployerActivity().setId(cached.getEmployerActivity().getId());
					}
					mResumeDataProvider.createOrUpdate(resume);
				}
			}
			// Removes the body of each previously cached value absent from the updated items; for
			// example, cached A and B with updated items [A] removes B's body.
			for (String value : cachedValues){
				boolean shouldBeDeleted = true;
				for (ResumeData updated2 : updatedDataExists ? deltas.updatedItems : new ArrayList<ResumeData>()){
					if (value.equals(updated2.getValue())){
						shouldBeDeleted = false;						
					}
				}
				if (shouldBeDeleted)
					mResumeBodyProvider.deleteById(value);
			}
			// When deltas is null this reread is skipped and the list read before the deletions is
			// returned.
			cachedResumes = getCachedResumes();
		}
		return cachedResumes;
	}

	/**
	 * A cached body is decrypted with key and returned; otherwise it is fetched, stored encrypted
	 * with the same key and returned as fetched. A null or empty value, or any exception, yields
	 * an empty string.
	 */
	public String getResumeBody(String mResumeValue, SecretKey key) {
		
		String body = ""; 
		if (mResumeValue == null || mResumeValue.equals("")){
			return body;
		}
		
		try {
			ResumeBody data = mResumeBodyProvider.queryForId(mResumeValue);
			String decryptedBody;
			if (data != null){
				body = data.getResumeBody();
				decryptedBody = MonsterSecurity.decrypt(body, key);
				return decryptedBody;
			}else{
				ResumeProvider provider = new ResumeProvider();
				body = provider.getResumeBody(mResumeValue);
				data = new ResumeBody();
				data.setValue(mResumeValue);
				data.setResumeBody(MonsterSecurity.encrypt(body, key));
				mResumeBodyProvider.createOrUpdate(data);
			}
				
		} catch (Exception e) {
			Logger.e(LOG_TAG,Log.getStackTraceString(e));
			body = "";
		}
		return body;
	}

	/**
	 * The server delete comes first; both cached rows are removed only on success, and a fault
	 * returns false with the cache untouched.
	 */
	public boolean delete(String resumeValue) {
		boolean success = false;
		if (resumeValue == null || resumeValue.equals("")){
			return success;
		}
		try {
			ResumeProvider dataProvider = new ResumeProvider();
			success = dataProvider.deleteResume(resumeValue);
		} catch (FaultException e) {
			Logger.e(LOG_TAG,Log.getStackTraceString(e));
			return success;
		}
		if (success){
			mResumeDataProvider.deleteById(resumeValue);
			mResumeBodyProvider.deleteById(resumeValue);
		}
		return success;
	}

	/**
	 * If clearing the first table throws, the second is not cleared; the error is only logged.
	 */
	public void deleteCachedResumes() {		
		try {
			CacheManager.getDatabaseHelper().ClearTable(ResumeData.class);
			CacheManager.getDatabaseHelper().ClearTable(ResumeBody.class);
		} catch (SQLException e) {
			Logger.e(LOG_TAG,Log.getStackTraceString(e));
		}
	}

	/**
	 * Newest first, because rhs is compared to lhs.
	 */
	private class ResumeDataSortRule implements Comparator<ResumeData> {
		@Override
		public int compare(ResumeData lhs, ResumeData rhs) {
			return rhs.getDateModified().compareTo(lhs.getDateModified());
		}
	}

	public ResumeSettings getResumeSettings(String resumeValue) {
		
		if (resumeValue == null || resumeValue.length() < 1)
			return null;

		ResumeSettings resumeSettings;
		ResumeProvider dataProvider = new ResumeProvider();
		resumeSettings = dataProvider.getResumeSettings(resumeValue);		
		return resumeSettings;
		
	}
	
	/**
	 * Returns false for a null or empty value, null settings, or a failed provider update.
	 */
	public boolean updateResumeSettings(String resumeValue, ResumeSettings settings){
		
		if (resumeValue == null || resumeValue.length() < 1)
			return false;
		
		if (settings == null)
			return false;		
		
		ResumeProvider dataProvider = new ResumeProvider();
		boolean success = dataProvider.updateResumeSettings(resumeValue, settings);		
		if (!success)
			return false;
		
		getCachedResume(resumeValue);
		
		return true;
	}
	
	/**
	 * Returns null for a null file and the error's toString() when validation fails, so only a
	 * valid file reaches the provider.
	 */
	public String uploadResume(CloudFile file, CloudProviders provider){
		if (file == null)
			return null;
		
		CloudFileMetaDataErrors error = file.isValid();
		if (error != CloudFileMetaDataErrors.None)
			return error.toString();
		
		ResumeUploadData uploadData = new ResumeUploadData(file, provider);
		ResumeProvider resumeProvider = new ResumeProvider();
		String response = resumeProvider.uploadResume(uploadData);
		return response;
	}
}

/*
 * Keeps a local copy of the user's resumes in step with the server and serves resume metadata and
 * bodies from it. getAll is the sync point: it sends the cached ids to DeltaProvider, writes
 * updated items, drops deleted rows and cached bodies, and rereads the table. getResume falls back
 * to getAll on a cache miss. getResumeBody fetches bodies lazily and stores them encrypted with
 * the caller's key, while settings, upload and delete go straight to ResumeProvider.
 */
package com.dormelor.core.Services;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.dormelor.android.core.Data.DbStorage;
import com.dormelor.android.core.Models.EmployerActivity;
import com.dormelor.android.core.Models.ObservableData;
import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.core.Entities.CloudFile;
import com.dormelor.core.Entities.ResumeBody;
import com.dormelor.core.Entities.ResumeSettings;
import com.dormelor.core.Entities.ResumeUploadData;
import com.dormelor.core.Enum.CloudProviders;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.Providers.DeltaProvider;
import com.dormelor.core.Providers.ResumeProvider;
import com.dormelor.framework.Security.Encryption;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;

public class ResumeService extends BaseService {

    /**
     * RuntimeExceptionDao reports database errors as unchecked exceptions, so DAO calls made
     * outside a try reach the caller.
     */
    private RuntimeExceptionDao<ResumeData, String> mResumeDataProvider = null;
    private RuntimeExceptionDao<ResumeBody, String> mResumeBodyProvider = null;

    public ResumeService() {
        mLogCategory = "RES";
        mResumeDataProvider = DbStorage.getInstance().getRuntimeExceptionDao(ResumeData.class);
        mResumeBodyProvider = DbStorage.getInstance().getRuntimeExceptionDao(ResumeBody.class);
    }

    /**
     * A cache miss triggers a full sync before the second lookup, which can still return null.
     */
    public ResumeData getResume(String id) {

        ResumeData data = getCachedResume(id);

        if (data == null) {
            getAll();
            data = mResumeDataProvider.queryForId(id);
        }

        return data;
    }

    public ResumeData getCachedResume(String id) {
        return mResumeDataProvider.queryForId(id);
    }

    /**
     * Orders newest modification first; an error or no rows give an empty list, never null.
     */
    public List<ResumeData> getCachedResumes() {

        List<ResumeData> data;

        try {
            QueryBuilder<ResumeData, String> builder = mResumeDataProvider.queryBuilder();
            builder.orderBy(ResumeData.COL_DATE_MODIFIED, false);

            data = builder.query();

            if (data == null || data.size() < 1)
                data = new ArrayList<ResumeData>();

        } catch (Exception ex) {
            data = new ArrayList<ResumeData>();
            logException(ex);
        }

        return data;
    }

    public List<ResumeData> getAll() {

        List<ResumeData> resumes = null;

        try {

            resumes = getCachedResumes();

            List<String> currentList = new ArrayList<String>(5);

            for (ResumeData resume : resumes) {
                // Each cached resume value is kept in currentList and sent to the server as the
                // set of known ids.
                currentList.add(resume.getValue());
            }

            DeltaProvider deltaProvider = new DeltaProvider();
            // Passes 0 for the since placeholder.
            final String uri = RestServiceFactory.createPath("me/resumes/deltas?since=%d", 0);
            
            ObservableData<ResumeData, String> deltaResult = deltaProvider.getDeltas(ResumeData.class, String.class, uri, currentList);

            if (deltaResult != null) {   
            	
                if (deltaResult.updatedItems != null && deltaResult.updatedItems.size() > 0) {
                	
                    for (ResumeData resume : deltaResult.updatedItems) {
                    	
                        // For a resume already cached, the stored body is dropped so the next
                        // getResumeBody fetches it again. The cached employer activity id is
                        // copied onto the incoming record so that createOrUpdate writes it with
                        // the existing id.
                        ResumeData cached = getCachedResume(resume.getValue());
                       
                        if (cached != null) {
                        	
                        	mResumeBodyProvider.deleteById(cached.getValue());                           
                            if(resume.getEmployerActivity() == null)
                            	resume.setEmployerActivity(new EmployerActivity());              
                            if(cached.getEmployerActivity() != null)
                                resume.getEmployerActivity().setId(cached.getEmployerActivity().getId());
                        }
                        
                       mResumeDataProvider.createOrUpdate(resume);
                    }
                }

                // Any previously cached id that is not among the updated items also loses its
                // cached body.
                for (String id : currentList) {

                    boolean delete = true;

                    if (deltaResult.updatedItems != null)
                        for (ResumeData resume : deltaResult.updatedItems)
                            if (id.equals(resume.getValue()))
                                delete = false;

                    if (delete)
                        mResumeBodyProvider.deleteById(id);
                }

                // Deleted ids remove only the ResumeData row; this step touches no body.
                if (deltaResult.deletedItems != null)
                    for (String id : deltaResult.deletedItems)
                        mResumeDataProvider.deleteById(id);

                // Rereads the table so the result reflects the writes above; when deltaResult is
                // null, the list read before the sync is returned unchanged.
                resumes = getCachedResumes();
            }

        } catch (Exception ex) {
            // null, unlike the empty list from getCachedResumes, signals a failed sync.
            resumes = null;
            logException(ex);
        }

        return resumes;
    }

    /**
     * Returns the plain-text body. A cached body is decrypted with key; otherwise the server copy
     * is fetched, encrypted with key and cached. An empty or null value and any failure both yield
     * an empty string.
     */
    public String getResumeBody(String resumeValue, SecretKey key) {

        String resume = "";

        try {

            if (resumeValue == null || resumeValue.equals(""))
                return resume;

            ResumeBody body = mResumeBodyProvider.queryForId(resumeValue);

            if (body != null) {
                resume = Encryption.decrypt(body.getResumeBody(), key);
            } else {
                ResumeProvider resumeProvider = new ResumeProvider();
                resume = resumeProvider.getResumeBody(resumeValue);

                body = new ResumeBody();
                body.setValue(resumeValue);
                body.setResumeBody(Encryption.encrypt(resume, key));

                mResumeBodyProvider.createOrUpdate(body);
            }
        } catch (Exception ex) {
            resume = "";
            logException(ex);
        }

        return resume;
    }

    /**
     * Deletes on the server first and removes local rows only after the provider reports success;
     * those two deletes sit outside the try, so a database error there is thrown to the caller.
     */
    public boolean delete(String resumeValue) {
        boolean success = false;

        try {
            if (resumeValue == null || resumeValue.equals(""))
                return false;

            ResumeProvider resumeProvider = new ResumeProvider();
            success = resumeProvider.deleteResume(resumeValue);
            if (!success)
                return false;
        } catch (Exception ex) {
            logException(ex);
            return false;
        }

        mResumeDataProvider.deleteById(resumeValue);
        mResumeBodyProvider.deleteById(resumeValue);

        return success;
    }

    /**
     * Clears both metadata and bodies; if the first clear throws, the second is skipped.
     */
    public void deleteCachedResumes() {
        try {
            DbStorage.getInstance().clearTable(ResumeData.class);
            DbStorage.getInstance().clearTable(ResumeBody.class);
        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**
     * Returns null for a null or empty value, and when the provider call fails.
     */
    public ResumeSettings getResumeSettings(String value) {
        ResumeSettings settings = null;
        try {

            if (value == null || value.length() < 1)
                return null;

            ResumeProvider resumeService = new ResumeProvider();
            settings = resumeService.getResumeSettings(value);
        } catch (Exception ex) {
            logException(ex);
        }
        return settings;
    }

    /**
     * Returns false without any call for a blank value or null settings; the provider is created
     * outside the try.
     */
    public boolean updateResumeSettings(String value, ResumeSettings settings) {
        boolean success = false;
        if (value == null || value.length() < 1 || settings == null)
            return false;

        ResumeProvider resumeService = new ResumeProvider();
        try {
            success = resumeService.updateResumeSettings(value, settings);
        } catch (Exception ex) {
            logException(ex);
        }
        return success;
    }

    /**
     * null for a null file or a failed upload; otherwise whatever value the provider returns.
     */
    public String uploadResume(CloudFile file, CloudProviders providerId) {
        String value = null;
        try {
            if (file == null)
                return value;

            ResumeUploadData data = new ResumeUploadData(file, providerId);

            ResumeProvider resumeService = new ResumeProvider();
            value = resumeService.uploadResume(data);
        } catch (Exception ex) {
            logException(ex);
        }

        return value;
    }
}

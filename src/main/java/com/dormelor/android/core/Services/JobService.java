/*
 * Puts a remote job API and a local job cache table behind Rx observables. A job detail request
 * first purges rows cached more than 120 minutes ago. It then reads the cache by numeric id or by
 * posting id, and calls the API only on a miss, writing the fetched details back with a fresh
 * cache timestamp. A body fetch writes the description onto a row that is already cached. Apply,
 * light registration and tracking calls forward to the API; most network failures are logged and
 * turned into null, then mapped to empty, false or failure results instead of errors.
 */
package com.dormelor.android.core.Services;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dormelor.android.core.Dao.JobDao;
import com.dormelor.android.core.Models.ApplyMethods;
import com.dormelor.android.core.Models.ApplyRequestData;
import com.dormelor.android.core.Models.ApplyResponse;
import com.dormelor.android.core.Models.BaseJob;
import com.dormelor.android.core.Models.Job;
import com.dormelor.android.core.Models.JobImpressionData;
import com.dormelor.android.core.Models.LiteRegData;
import com.dormelor.android.core.Models.ResponseType;
import com.dormelor.android.core.Providers.JobApi;
import com.dormelor.android.core.ServiceContext;
import com.dormelor.android.core.Web.RESTClient;
import com.dormelor.framework.Log.Logger;
import com.dormelor.framework.Web.JsonParser;
import com.dormelor.framework.Web.MonsterResponse;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.Converter;
import retrofit.converter.JacksonConverter;
import retrofit.mime.TypedInput;

import rx.Observable;

/**
 * Holds one API proxy and one DAO; every cache read and write in this class goes through that DAO.
 */
public class JobService extends BaseService {

    private JobApi mJobApi;
    private JobDao mJobDao;

    public JobService( ) {

        // Uses the shared ServiceContext instance and a fresh DAO.
        this( ServiceContext.getInstance(), new JobDao() );
    }

    public JobService(ServiceContext serviceContext, JobDao jobDao ) {
        // Builds the API proxy from the service context through RESTClient.
        this(RESTClient.<JobApi>createService(JobApi.class, serviceContext ), jobDao);
    }

    public JobService(JobApi jobApi, JobDao jobDao ) {
        super("JA");

        this.mJobApi = jobApi;
        this.mJobDao = jobDao;
    }

    public Observable<Job> getCachedJobObservable(Object jobId ) {
        // Observable.just runs the lookup now, at call time, not on subscription; a miss emits a
        // single null, which getJobDetail's flatMap checks for.
        return Observable.just( getCachedJobs(jobId) );
    }

    /**
     * Returns null for a null id, for a cache miss, and when the lookup throws.
     */
    public Job getCachedJobs(Object jobId ) {
        Job job = null;
        if ( jobId == null ) {
            Logger.w(LOG_TAG, "job is invalid");
        } else {
            Logger.d(LOG_TAG, "--- getCachedJob");

            try {
                // Numeric ids are looked up by job id, anything else by posting id
                int id = parseJobId(jobId);
                // For example "12345" parses to 12345 and is looked up by job id, while "abc-1",
                // "0" or "-5" give an id of 0 or below and are looked up as a posting id string.
                if ( id > 0 ) {
                    job = mJobDao.getJobByID(id);
                } else {
                    job = mJobDao.getJobByPostingID(jobId.toString());
                }
                // A hit gets a new cache timestamp, so a row that keeps being read stays younger
                // than the 120-minute purge window; a miss passes null, which is ignored.
                updateCachedJob(job);
            } catch (Exception ex) {
                logException(ex);
                job = null;
            }
        }
        return job;
    }

    /**
     * Deletes by posting date, not cache date, and returns the DAO's count or -1 on failure.
     */
    public int deleteOldJobs( int olderThanDays ) {
        int deleted = -1;

        Logger.d(LOG_TAG, "--- deleteOldJobs");

        try {
            Calendar cal = Calendar.getInstance();
            // With olderThanDays = 30 the cutoff is now minus 30 days; a negative value moves the
            // cutoff into the future.
            cal.add(Calendar.DATE, -olderThanDays);

            deleted = mJobDao.deleteOldJobsByDatePosted(cal.getTime());
        } catch (Exception ex) {
            deleted = -1;
            logException(ex);
        }

        return deleted;
    }

    public Observable<Job> getJobDetail(BaseJob job ) {
        Observable<Job> result = null;

        if (job == null || job.getNewId() == null) {
            Logger.w(LOG_TAG, "job is invalid");
            result = Observable.empty();
        } else {
            // The purge runs before the lookup, so a row cached over two hours ago is never
            // returned and gets fetched again.
            optimizeCache(120);
            result = getCachedJobObservable( job.getNewId() ).flatMap( j->{
                Observable<Job> temp;
                if ( j == null ) {
                    // On a miss the details come from the API; this may still emit null if the
                    // fetch fails.
                    temp = retrieveJob(job, job.getPosition(), Job.ENABLED_DELAY_TRACKING);
                } else {
                    // The position from the request replaces whatever position the cached row
                    // holds.
                    j.setPosition( job.getPosition() );
                    temp = Observable.just(j);
                }

                return temp;
            });
        }

        return result;
    }

    /**
     * API errors are logged and become null, and the map then emits null in place of an error.
     */
    private Observable<Job> retrieveJob(final BaseJob job, final int position, boolean delayTracking ) {
        return mJobApi.getJob( job.getNewId(), position, job.getPostingId(), delayTracking  )
                .doOnError( th -> logException(th) )
                .onErrorReturn( ex -> null ).map( j -> {
                    Job result = null;
                    Logger.d(LOG_TAG, "--- retrieveJob");

                    if ( j != null && j.data != null ) {
                        // The result starts as a copy built from the requested job, then takes the
                        // returned details, and is cached before it is emitted.
                        Job jobResult = new Job(job);
                        jobResult.setPosition(job.getPosition());
                        jobResult.mergeJobDetails(j.data);

                        updateCachedJob(jobResult);

                        result = jobResult;
                    } else {
                        logException( new Exception("Unable to retrieve job details for " + job.getNewId()));
                    }
                    return result;
                } );
    }

    /**
     * Emits an empty string when the call fails or carries no body.
     */
    public Observable<String> getJobBody( Job job, boolean stripHtml ) {
        Observable<String> result = null;

        if ( job == null ) {
            result = Observable.empty();
        } else {
            Object jobId = job.getNewId();
            result = mJobApi.getJobBody(jobId, stripHtml)
                    .doOnError( th -> logException(th) )
                    .onErrorReturn( ex -> null ).map(jobBodyResponse -> {
                        String body = "";

                        if (jobBodyResponse != null && jobBodyResponse.data != null && jobBodyResponse.data.body != null) {
                            body = new String(jobBodyResponse.data.body);

                            // Only a non-empty body is written to the cache, and only onto a row
                            // that already exists; an uncached job is not inserted here.
                            if (!body.isEmpty()) {
                                Job cacheJob = null;

                                try {
                                    int id = parseJobId(jobId);
                                    if (id > 0) {
                                        cacheJob = mJobDao.getJobByID(id);
                                    } else {
                                        cacheJob = mJobDao.getJobByPostingID(jobId.toString());
                                    }
                                    if ( cacheJob != null ) {
                                        cacheJob.setJobDescription( body );
                                        updateCachedJob(cacheJob);
                                    }
                                } catch (Exception ex) {
                                    logException(ex);
                                }
                            }
                        }
                        return body;
                    });
        }
        return result;
    }

    public void updateApplicationInformation( Job job ) {
        // The job is changed in memory first, then persisted with a new cache timestamp.
        job.updateApplicationInformation();

        updateCachedJob(job);
    }

    /**
     * A null job is ignored. The timestamp set here is what optimizeCache measures against. Only
     * SQLException is caught; other exceptions reach the caller.
     */
    public void updateCachedJob(Job job) {
        if ( job != null ) {
            try {
                job.setDateCached(Calendar.getInstance().getTime());

                mJobDao.insertOrUpdate(job);
            } catch (SQLException ex) {
                logException(ex);
            }
        }
    }

    public void deleteCachedJobs() {
        try {
            Logger.i(LOG_TAG, "Clearing job cache");
            mJobDao.deleteAll();
        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**
     * Returns the number of rows removed, or 0 if the delete fails. With 120 at 14:00, rows cached
     * before 12:00 are removed.
     */
    private int optimizeCache( final int cachePeriodMins ) {
        int result = 0;
        try {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MINUTE, -cachePeriodMins);

            result = mJobDao.deleteOldJobsByDateCached(cal.getTime());
        } catch (Exception ex) {
            logException(ex);
        }
        return result;
    }

    public Observable<ApplyResponse> applyCAO( final Job job ) {
        Observable<ApplyResponse> result = null;
        // Requires an id of at least 1 and CAO among the job's apply methods; otherwise a failure
        // is emitted at once with no network call.
        if (job != null && job.getId() >= 1 && job.getApplyMethodSet().contains(ApplyMethods.CAO)) {
            result = applyStandard(job.getId(), new ApplyRequestData());
        } else {
            result = Observable.just( new ApplyResponse(ResponseType.Failure, "invalid argument"));
        }

        return result;
    }

    public Observable<ApplyResponse> applyStandard( Object jobId, ApplyRequestData applyRequestData) {
        // A failed call becomes null, which getApplyResponse turns into a Failure.
        return mJobApi.apply(jobId, applyRequestData)
                .doOnError( ex -> logException(ex))
                .onErrorReturn( ex -> null )
                .map( response-> {
                    return getApplyResponse(response);

                });
    }

    /**
     * Checks in order: no response, unparsable body or null data, a meta type other than Success
     * (case-insensitive) with its message; otherwise Success. A response with no meta at all
     * counts as success.
     */
    final ApplyResponse getApplyResponse( final Response response ) {
        ApplyResponse result;

        if ( response == null ) {
            result = new ApplyResponse(ResponseType.Failure);
        } else {
            // The body is parsed as a status envelope with integer data; parsing failures yield
            // null and so a Failure.
            MonsterResponse<Integer> status = (MonsterResponse<Integer>) getBodyAs(response, new TypeReference<MonsterResponse<Integer>>() {});
            if (status == null || status.data == null ) {
                result = new ApplyResponse(ResponseType.Failure);
            } else {
                if (status.meta != null && !status.meta.getType().equalsIgnoreCase(ResponseType.Success.toString())) {
                    result = new ApplyResponse(ResponseType.Failure, status.meta.getMessage(), null);
                } else {
                    // A non-empty Location header is returned as the redirect URL of the success.
                    String redirectUrl = getRedirectURL(response.getHeaders());

                    if (redirectUrl != null && !redirectUrl.isEmpty()) {
                        result = new ApplyResponse(ResponseType.Success, null, redirectUrl);
                    } else {
                        result = new ApplyResponse(ResponseType.Success);
                    }
                }
            }
        }
        return result;
    }

    public Observable<Boolean> applyLiteReg(LiteRegData liteRegData) {
        Observable<Boolean> result = null;

        // A job id or email of length 0 gives false without a network call.
        if ( liteRegData == null || liteRegData.getJobId().length() < 1 || liteRegData.getEmail().length() < 1) {
            result = Observable.just( Boolean.valueOf(false) );
        } else {
            result =  mJobApi.liteReg(liteRegData.getJobId(), liteRegData).doOnError( th -> {
                logException(th);
            }).onErrorReturn( err -> null ).map( response -> {
                // False on error or when the response has no data; otherwise the server's boolean
                // is passed through.
                return response != null && response.data != null ? response.data : Boolean.valueOf(false);
            });
        }
        return result;
    }

    /**
     * Returns the value of the first header named Location, compared case-insensitively, or null
     * if there is none.
     */
    private String getRedirectURL( final List<Header> headers) {
        String redirectUrl = null;

        if (headers != null ) {
            for (Header header : headers) {
                if (header.getName().equalsIgnoreCase("Location")) {
                    redirectUrl = header.getValue();
                    break;
                }
            }
        }

        return redirectUrl;
    }

    /**
     * Returns null when there is no response or body, or when Jackson fails to convert it to the
     * given type.
     */
    private Object getBodyAs(retrofit.client.Response response, TypeReference castTo) {
        Object result = null;

        if (response != null) {
            TypedInput responseBody = response.getBody();

            if (responseBody != null) {
                try {
                    // A converter is created per call around the shared JsonParser instance.
                    Converter converter = new JacksonConverter(JsonParser.getInstance());
                    result = converter.fromBody(responseBody, castTo.getType());
                } catch (Exception ex) {
                    logException(ex);
                }
            }
        }
        return result;
    }

    public Observable<Void> trackJobView(String postingId, int position) {
        // Apply method is sent as null. Errors here are not caught and reach the subscriber.
        return mJobApi.trackJobView(postingId, position, null );
    }

    public Observable<Void> trackApplyStart(Object jobId, int applyMethod) {
        // Uses the same tracking endpoint as a job view, with position null and the apply method
        // filled in.
        return mJobApi.trackJobView(jobId, null, applyMethod);
    }

    public Observable<Boolean> trackBulkJobView(int count , List<JobImpressionData> jobImpressions) throws Exception {
        return mJobApi.trackBulkJobView( count, jobImpressions ).doOnError( th -> {
            logException(th);
        }).onErrorReturn( err -> null ).map( response -> {
            // Only status 200 or 202 counts as success; for example 204, 500 or a failed call all
            // give false.
            return response != null && (response.getStatus() == 200 || response.getStatus() == 202) ? Boolean.valueOf(true) : Boolean.valueOf(false);
        });
    }

    // Returns -1 when the value is not a number
    private int parseJobId( Object jobId ) {
        int id = -1;

        try {
            // String.valueOf turns null into "null", and numbers beyond int range also fail, so
            // both yield -1 and callers fall back to a posting id lookup.
            id = Integer.parseInt(String.valueOf(jobId));
        } catch (NumberFormatException ex ) {}

        return id;
    }
}

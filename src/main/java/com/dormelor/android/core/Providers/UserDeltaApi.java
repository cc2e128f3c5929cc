/*
 * Delta sync for the user's cached data: each call posts the ids the client already holds plus a
 * since value, and emits an ObservableData typed by record and id type. Resume ids are Strings
 * while every other list holds Integers, matching that second type argument.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.ApplyHistory;
import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.android.core.Models.JobSearchAgentData;
import com.dormelor.android.core.Models.ObservableData;
import com.dormelor.android.core.Models.ResumeData;
import com.dormelor.android.core.Models.SavedJob;
import com.dormelor.framework.Web.MonsterResponse;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface UserDeltaApi {
    /**
     * Only the apply-history call also sends tm (timezoneOffset); it and since are primitive
     * longs, so both always appear in the URL, e.g. tm=0&since=0 when zero.
     */
    @POST("/me/applications/deltas")
    Observable<MonsterResponse<ObservableData<ApplyHistory, Integer>>> getApplyHistoryDelta(@Query("tm") long timezoneOffset,
                                                                                            @Query("since") long since,
                                                                                            @Body List<Integer> applyHistoryIds);

    /**
     * Sends one int under the ids parameter, e.g. 17 gives DELETE /me/applications?ids=17.
     */
    @DELETE("/me/applications")
    Observable<MonsterResponse<Boolean>> deleteApplyHistoryDelta(@Query("ids") int applyHistoryId);

    @POST("/me/agents/deltas")
    Observable<MonsterResponse<ObservableData<JobSearchAgentData, Integer>>> getSavedSearchDeltas(@Query("since") long since,
                                                                                                  @Body List<Integer> savedSearchIds);

    /**
     * The id list is the body, so an empty list is still posted rather than omitted.
     */
    @POST("/me/resumes/deltas")
    Observable<MonsterResponse<ObservableData<ResumeData, String>>> getResumeDeltas(@Query("since") long since,
                                                                                    @Body List<String> resumeIds);

    @POST("/me/jobs/deltas")
    Observable<MonsterResponse<ObservableData<SavedJob, Integer>>> getSavedJobDeltas(@Query("since") long since,
                                                                                     @Body List<Integer> savedJobIds);

    @POST("/me/coverletters/deltas")
    Observable<MonsterResponse<ObservableData<CoverLetter, Integer>>> getCoverLetterDeltas(@Query("since") long since,
                                                                                           @Body List<Integer> coverLetterIds);

}

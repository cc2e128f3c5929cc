/*
 * Cover-letter endpoints under /me/coverletters, addressed by an int id in the URL path; writes
 * and deletes emit a Boolean inside the response wrapper, and the letter's body has its own read
 * call.
 */
package com.dormelor.android.core.Providers;

import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.android.core.Models.CoverLetterBody;
import com.dormelor.framework.Web.MonsterResponse;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

import rx.Observable;

public interface CoverLetterApi {

    @PUT("/me/coverletters/{coverLetterId}")
    Observable<MonsterResponse<Boolean>> updateCoverLetter(@Path("coverLetterId") int coverLetterId,
                                                           @Body CoverLetter coverLetter);

    /**
     * Creation posts to the literal segment new, so no id travels in the path.
     */
    @POST("/me/coverletters/new")
    Observable<MonsterResponse<Boolean>> createCoverLetter(@Body CoverLetter coverLetter);

    @DELETE("/me/coverletters/{coverLetterId}")
    Observable<MonsterResponse<Boolean>> deleteCoverLetter(@Path("coverLetterId") int coverletterId);

    @GET("/me/coverletters/{coverLetterId}/body")
    Observable<MonsterResponse<CoverLetterBody>> getCoverLetterBody(@Path("coverLetterId") int coverletterId);
}

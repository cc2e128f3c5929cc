/*
 * Creates, reads, deletes and updates the user's cover letters through the me/coverletters
 * endpoints. Each method builds a REST client for one path and attaches the letter as JSON where
 * there is a body. It runs executeWithRetry and unwraps a single-response envelope. A missing meta
 * block counts as success, while a present meta must have type Success for the data to be used.
 * Failures come back as null, false or a sentinel id rather than as exceptions from these methods.
 */
package com.dormelor.core.Providers;

import com.dormelor.android.core.Models.CoverLetter;
import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Entities.CoverLetterBody;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

public class CoverLetterProvider {

    /**Returns the new cover letter id, 0 if the letter can not be created, or -1 if there is no usable response or the maximum is reached */
    public int createCoverLetter(CoverLetter coverletter) throws Exception
    {
        int clNewId = -1;
        MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("me/coverletters/new"), RequestMethod.POST);
        String letter = JsonHelper.toJson(coverletter);
        iRest.setEntity(letter);
        RawResponse response = iRest.executeWithRetry();
        if(response != null && !response.isResultEmpty())
        {
            SingleResponse<Integer> baseResponse = JsonHelper.fromSingleResponseJson(int.class,
                    response.getResult());
            // A MaximumReached message, compared ignoring case, skips this branch so -1 is
            // returned. For example, meta message "maximumreached" gives -1, meta type Failure
            // with any other message gives 0, and data 42 with no meta gives 42.
            if(baseResponse != null && (baseResponse.meta ==null ||(baseResponse.meta != null &&!(baseResponse.meta.message!=null && baseResponse.meta.message.equalsIgnoreCase("MaximumReached")))))
            {
                if(baseResponse.data != null && ( baseResponse.meta ==null || (baseResponse.meta != null && baseResponse.meta.type.equals(ResponseType.Success)) ) )
                    clNewId = baseResponse.data;
                else clNewId = 0;
            }
        }
        return clNewId;
    }

    public String getCoverLetterBody(int letterID) throws Exception
    {
        String clBodyHtml = null;
        MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("me/coverletters/%s/body",letterID), RequestMethod.GET);
        RawResponse response = iRest.executeWithRetry();
        if(response != null && !response.isResultEmpty())
        {
            SingleResponse<CoverLetterBody> baseResponse = JsonHelper.fromSingleResponseJson(CoverLetterBody.class, response.getResult());
            // Only the Body text of the body entity is returned; null means no usable reply, no
            // data or a non-Success meta.
            if(baseResponse != null && baseResponse.data != null && ( baseResponse.meta ==null ||(baseResponse.meta != null && baseResponse.meta.type.equals(ResponseType.Success)) ) )
            {
                clBodyHtml = baseResponse.data.Body;
            }
        }
        return clBodyHtml;
    }

    public boolean deleteCoverLetter(int coverLetterID) throws Exception
    {
        boolean isDeleted = false;
        MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("me/coverletters/%s",coverLetterID), RequestMethod.DELETE);
        RawResponse response = iRest.executeWithRetry();
        if(response != null && !response.isResultEmpty())
        {
            SingleResponse<Boolean> baseResponse = JsonHelper.fromSingleResponseJson(boolean.class, response.getResult());
            if(baseResponse != null && ( baseResponse.meta ==null ||(baseResponse.meta != null && baseResponse.meta.type.equals(ResponseType.Success)) ) )
            {
                // Boolean.TRUE.equals maps a null data to false instead of failing when it is
                // unboxed.
                isDeleted = Boolean.TRUE.equals(baseResponse.data);
            }
        }
        return isDeleted;
    }

    public boolean updateCoverLetter(CoverLetter coverletter) throws Exception
    {
        boolean isUpdated = false;
        // The path uses the letter's getId value, so the letter must carry the id of an existing
        // cover letter.
        MonsterRestClient iRest = new MonsterRestClient(RestServiceFactory.createPath("me/coverletters/%s",coverletter.getId()), RequestMethod.PUT);
        String letterAsJson = JsonHelper.toJson(coverletter);
        iRest.setEntity(letterAsJson);
        RawResponse response = iRest.executeWithRetry();
        if(response != null && !response.isResultEmpty())
        {
            SingleResponse<Boolean> baseResponse = JsonHelper.fromSingleResponseJson(boolean.class,
                    response.getResult());
            if(baseResponse != null && ( baseResponse.meta ==null ||(baseResponse.meta != null && baseResponse.meta.type.equals(ResponseType.Success)) ) )
            {
                isUpdated = Boolean.TRUE.equals(baseResponse.data);
            }
        }
        return isUpdated;
    }


}

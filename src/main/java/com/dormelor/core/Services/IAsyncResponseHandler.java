/*
 * Callback pair receiving an asynchronous call's result, or its failure type with info.
 */
package com.dormelor.core.Services;

import com.dormelor.core.DTOs.ResponseType;

public interface IAsyncResponseHandler <T> {
    void onSuccess(T outcome);
    void onFailure(ResponseType responseType, String info);
}

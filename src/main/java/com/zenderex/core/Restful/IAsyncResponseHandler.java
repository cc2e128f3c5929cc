/*
 * Callback for an asynchronous request, with one method for the parsed result and one for a
 * failure.
 */
package com.zenderex.core.Restful;

import com.zenderex.core.DTOs.ResponseType;

public interface IAsyncResponseHandler<T> {

    void onSuccess(T result);

    void onFailure(ResponseType type, String message);
}

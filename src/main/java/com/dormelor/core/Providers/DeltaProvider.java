/*
 * Posts a list of ids as JSON to a path the caller gives and parses the reply into an
 * ObservableData typed by two caller classes, inside a single-response envelope. Generic types are
 * erased at runtime, so getDeltas first builds a Jackson JavaType for ObservableData<T, I> and
 * then one for SingleResponse of that, and parses with it. validateResponse turns a null envelope
 * or a non-Success meta into an exception. A rejected reply therefore throws here instead of
 * returning null, while an empty reply still returns null.
 */
package com.dormelor.core.Providers;

import com.fasterxml.jackson.databind.JavaType;
import com.dormelor.android.core.Models.ObservableData;
import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

import java.util.List;

public class DeltaProvider{
	
	public DeltaProvider()
	{
	}

	public <T,I,D> ObservableData<T, I> getDeltas(Class<T> classType1, Class<I> classType2, String servicePath, List<D> listOfIds) throws Exception{
		ObservableData<T, I> result;
		MonsterRestClient iRest = new MonsterRestClient(servicePath, RequestMethod.POST);
		iRest.setEntity(JsonHelper.toJson(listOfIds));
		RawResponse response = iRest.executeWithRetry();
		if (response != null && !response.isResultEmpty()) 
		{
			Class<ObservableData> observableClass = ObservableData.class;
			Class<SingleResponse> responseClass = SingleResponse.class;
			JavaType parser1 = JsonHelper.constructParametricType(observableClass, classType1,classType2);
			JavaType parser = JsonHelper.constructParametricType(responseClass,parser1);
			SingleResponse<ObservableData<T, I>> baseResponse = JsonHelper.fromSingleResponseJson(parser,response.getResult());
			validateResponse(baseResponse);
			result = baseResponse.data;
		}
		else
		{
			result = null;
		}
		return result;
	}
	
	
	private <T> void validateResponse(SingleResponse<T> baseResponse) throws Exception {
		if(baseResponse == null) throw new NullPointerException("Response object cannot be null");
		if(baseResponse.meta != null && !baseResponse.meta.type.equals(ResponseType.Success)) throw new Exception(baseResponse.meta.message);
	}
	

}

package com.dormelor.core.Providers;

import com.dormelor.core.DTOs.ResponseType;
import com.dormelor.core.DTOs.SingleResponse;
import com.dormelor.core.Entities.ChangePassword;
import com.dormelor.core.Enum.PasswordStatusType;
import com.dormelor.core.Factories.RestServiceFactory;
import com.dormelor.core.JsonHelper;
import com.dormelor.core.Services.MonsterRestClient;
import com.dormelor.network.Entities.RawResponse;
import com.dormelor.network.Entities.RequestMethod;

/**
 * <p>This is a provider class that includes methods that manage Password
 * It has methods for resetting the password and changing the password</p>
 */
public class PasswordProvider {

    /**
     * Resets the user password
     *
     * @param emailAddress The user email address
     */
    public PasswordStatusType resetPassword(String emailAddress) throws Exception {
        // Stays null when there is no response body, which callers can tell apart from every
        // status value.
        PasswordStatusType result = null;

        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("account/password"), RequestMethod.POST);

        // The address is sent as a JSON-encoded string body.
        String jsonData = JsonHelper.toJson(emailAddress);
        client.setEntity(jsonData);

        RawResponse response = client.execute();
        if (response != null && !response.isResultEmpty()) {
            //An "InvalidArgument" message is reported as an invalid email address;
            //any other failure message is mapped to the status of the same name.
            SingleResponse<String> res = JsonHelper.fromSingleResponseJson(String.class, response.getResult());
            if (res != null && res.meta != null) {
                // Success is decided by meta.type alone; the data field is not read.
                if (res.meta.type.equals(ResponseType.Success)) {
                    result = PasswordStatusType.Success;
                }else if(res.meta.message.equals("InvalidArgument")){
                    result = PasswordStatusType.InvalidEmail;
                }
                else {
                    // Any other message must match a PasswordStatusType constant name exactly, or
                    // valueOf throws IllegalArgumentException.
                    result = PasswordStatusType.valueOf(res.meta.message);
                }
            } else {
                // A response with no meta block counts as a failed update.
                result = PasswordStatusType.PasswordUpdateFailed;
            }
        }

        return result;
    }

    /**
     * Changes the user password
     *
     * @param changePassword The object consists of old password and new password
     * @return The change password status
     */
    public PasswordStatusType changePassword(ChangePassword changePassword) throws Exception {
        // Stays null when there is no response body.
        PasswordStatusType pswdStatus = null;

        MonsterRestClient client = new MonsterRestClient(RestServiceFactory.createPath("account/password"), RequestMethod.PUT);

        String jsonData = JsonHelper.toJson(changePassword);
        client.setEntity(jsonData);

        RawResponse response = client.execute();
        if (response != null && !response.isResultEmpty()) {
            SingleResponse<String> res = JsonHelper.fromSingleResponseJson(String.class, response.getResult());
            if (res != null && res.data != null) {
                // An "InvalidArgument" message takes precedence over any status code in data.
                if (res.meta != null && res.meta.message != null && res.meta.message.equals("InvalidArgument")) {
                    pswdStatus = PasswordStatusType.PasswordUpdateFailed;
                } else {
                    // data holds a numeric status code as a string; for example, "2" is parsed to
                    // 2 and passed to getName. Non-numeric data throws NumberFormatException.
                    int result = Integer.parseInt(res.data);
                    pswdStatus = PasswordStatusType.getName(result);
                }
            } else {
                // Missing data counts as a failed update, whatever meta says.
                pswdStatus = PasswordStatusType.PasswordUpdateFailed;
            }
        }

        return  pswdStatus;
    }

}

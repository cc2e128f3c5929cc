/*
 * Holds an access token and its issue date, which Jackson parses through a custom deserializer and
 * which defaults to the epoch.
 */
package com.zenderex.core.Models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zenderex.core.Restful.Formatter.CustomJsonDateDeserializer;

import java.util.Date;

public class AuthenticationToken {
    public String accessToken = "";
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public Date dateIssued = new Date(0);
}

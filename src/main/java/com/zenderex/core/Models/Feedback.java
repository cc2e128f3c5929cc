/*
 * Carries an email address and a message body, both fixed by the constructor because there are no
 * setters.
 */
package com.zenderex.core.Models;

public class Feedback
{
    private String mEmail = "";
    private String mBody = "";
    
    public Feedback(String email, String body)
    {
        mEmail = email;
        mBody = body;
    }
    
    public String getBody()
    {
        return mBody;
    }
    
    public String getEmail()
    {
        return mEmail;
    }
}

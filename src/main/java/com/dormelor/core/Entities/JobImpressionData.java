/*
 * Serializable pair of a position in a result list and a posting id, set in the constructor and
 * changeable through setters.
 */
package com.dormelor.core.Entities;

import java.io.Serializable;

public class JobImpressionData implements Serializable {

    private static final long serialVersionUID = -15997333851194826L;
    /**
     * Stored as given, with no range check, so zero or negative values pass through.
     */
    private int position;
    private String postingId;

    public JobImpressionData(int position, String postingId) {
        this.position = position;
        this.postingId = postingId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPostingId() {
        return postingId;
    }

    public void setPostingId(String postingId) {
        this.postingId = postingId;
    }

}

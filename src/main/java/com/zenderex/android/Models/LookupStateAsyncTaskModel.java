/*
 * Pairs a state list with a domain string; both are set once in the constructor and never
 * reassigned, only read through the getters.
 */
package com.zenderex.android.Models;

import com.dormelor.android.core.Models.State;

import java.util.List;

public class LookupStateAsyncTaskModel {
    private List<State> states;
    private String myDomain;

    public LookupStateAsyncTaskModel(List<State> states, String myDomain) {
        this.states = states;
        this.myDomain = myDomain;
    }

    public List<State> getStates() {
        return states;
    }

    public String getMyDomain() {
        return myDomain;
    }
}

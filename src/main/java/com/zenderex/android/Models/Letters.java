/*
 * Serializable holder for a list of CoverLetter items; the constructor stores the given list
 * reference directly.
 */
package com.zenderex.android.Models;

import com.dormelor.android.core.Models.CoverLetter;

import java.io.Serializable;
import java.util.List;

public class Letters implements Serializable {
    private static final long serialVersionUID = 1L;

    public Letters(List<CoverLetter> _myletters) {
        myLetters = _myletters;
    }

    public List<CoverLetter> myLetters;
}

package com.cyvaren.kmc.klo.logistics.webservice;

import org.w3c.dom.Element;

import java.util.List;

/**
 * The answer to a login: the user name as the server spells it, and the user's destinations.
 */
public class UserLoginResponse {
    private final String correctCaseUserName;
    private final List<WscDestination> personalShortCuts;

    public UserLoginResponse(Element response) {
        correctCaseUserName = SoapCall.text(response, "CorrectCaseUserName");
        personalShortCuts = SoapCall.destinations(response, "PersonalShortCuts");
    }

    public String getCorrectCaseUserName() {
        return correctCaseUserName;
    }

    public List<WscDestination> getPersonalShortCuts() {
        return personalShortCuts;
    }
}

package com.cyvaren.kmc.klo.logistics.data;

import java.io.Serializable;

/**
 * The credentials used to log in to the front office: user name, password and domain. An empty
 * profile is the anonymous user.
 */
public class UserProfile implements Serializable, Cloneable {
    private String username = "";
    private String password = "";
    private String domain = "";

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    @Override
    public UserProfile clone() {
        try {
            return (UserProfile) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

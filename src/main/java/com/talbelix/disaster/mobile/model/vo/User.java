/*
 * A serializable login user with an account, a password, a display username and a
 * CreditionRelation; the constructor fixes the first three, and only the relation can change
 * later.
 */
package com.talbelix.disaster.mobile.model.vo;

import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 登录用户 (also the t_user_info row, which keeps the relation id only).
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class User implements Serializable {

    private static final long serialVersionUID = 2730933129047226080L;

    private String account;

    /**
     * getPassword returns this field, so Jackson includes it in the JSON whenever it is neither
     * null nor empty.
     */
    private String password;

    private String username;

    private CreditionRelation relation;

    public User() {

    }

    public User(String account, String password, String username, CreditionRelation relation) {
        this.account = account;
        this.password = password;
        this.username = username;
        this.relation = relation;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public CreditionRelation getRelation() {
        return relation;
    }

    /**
     * This is the only setter, so the account, password and username cannot change after
     * construction.
     */
    public void setRelation(CreditionRelation relation) {
        this.relation = relation;
    }

}

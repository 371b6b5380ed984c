/*
 * Employee leaf of the organisation tree: a Serializable bean holding name, user id, user name,
 * sex, phone, email, identity card number and an isLogin flag, all plain strings set and read
 * without checks.
 */
package com.torderio.gmap.integrate;

import com.torderio.gmap.integrate.tree.Node;

import java.io.Serializable;

/**
 * 人员.
 */
public class EmpInfo extends EmpInfoKey implements Node, Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String userId;

    private String userName;

    private String sex;

    private String phone;

    private String email;

    /**
     * Stored and returned as given, with no format check.
     */
    private String identityCard;

    /**
     * A string rather than a boolean, so it holds whatever value the data source stores.
     */
    private String isLogin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }
}

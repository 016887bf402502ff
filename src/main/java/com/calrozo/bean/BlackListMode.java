/*
 * ResultMode envelope with a list of User entries; the list is null when the JSON omits it.
 */
package com.calrozo.bean;

import java.util.List;

public class BlackListMode extends ResultMode {

    private List<User> userList;

    public List<User> getUserList() {
        return userList;
    }

    public void setUserList(List<User> userList) {
        this.userList = userList;
    }
}

/*
 * Extends ResultMode with a list of MMessage, which stays null until setmMessageList is called.
 */
package com.calrozo.bean;

import java.util.List;

public class MessageMode extends ResultMode {

    private List<MMessage> mMessageList;

    public List<MMessage> getmMessageList() {
        return mMessageList;
    }

    public void setmMessageList(List<MMessage> mMessageList) {
        this.mMessageList = mMessageList;
    }
}

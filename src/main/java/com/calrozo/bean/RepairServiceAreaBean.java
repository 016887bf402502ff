/*
 * Gson model whose data is a plain list of strings.
 */
package com.calrozo.bean;

import java.util.List;

public class RepairServiceAreaBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}

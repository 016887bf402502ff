/*
 * Serializable holder for one estate entry: a numeric id, type, area and rent count, a name, a map
 * path, a picture array and a single picture string, each read and written through plain getters
 * and setters.
 */
package com.calrozo.bean;

import java.io.Serializable;

/**
 * 现有写字楼部分
 */

public class Estate implements Serializable{

    /**
     * Numeric fields default to 0 until set, so an unset id and an id of 0 cannot be told apart.
     */
    private int c_id;
    private String c_name;
    private int c_type;
    private String c_map_path;
    private int area;
    /**
     * The getter and setter pass the array reference itself, so changing an element through either
     * side changes this object; the field is null until set.
     */
    private String[] c_pictures;
    private String pic;
    private int rent_num;

    public int getC_id() {
        return c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public int getC_type() {
        return c_type;
    }

    public String getC_map_path() {
        return c_map_path;
    }

    public int getArea() {
        return area;
    }

    public String[] getC_pictures() {
        return c_pictures;
    }

    public String getPic() {
        return pic;
    }

    public int getRent_num() {
        return rent_num;
    }

    public void setC_id(int c_id) {
        this.c_id = c_id;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public void setC_type(int c_type) {
        this.c_type = c_type;
    }

    public void setC_map_path(String c_map_path) {
        this.c_map_path = c_map_path;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setC_pictures(String[] c_pictures) {
        this.c_pictures = c_pictures;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRent_num(int rent_num) {
        this.rent_num = rent_num;
    }
}

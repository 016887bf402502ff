package com.calrozo.bean;

/**
 * The plain code/msg/url envelope: BaseMode under the name the response beans extend.
 */
public class ResultMode extends BaseMode<Object> {
}

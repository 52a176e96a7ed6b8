package com.jieli.lib.dv.control.json.bean;

/**
 * Stand-in for the camera vendor's DV control SDK (not to be had here): one setting command, a
 * topic and an operation such as GET or PUT.
 */
public class SettingCmd {
    private String topic;
    private String operation;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}

// Stand-in for the camera vendor's DV control SDK, which can't be had here: called members only.
package com.jieli.lib.dv.control.json.bean;

/**
 * One setting command, a topic and an operation such as GET or PUT.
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

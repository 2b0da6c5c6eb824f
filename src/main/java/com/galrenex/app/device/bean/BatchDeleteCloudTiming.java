package com.galrenex.app.device.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The JSON body of batchDeleteCronJob: the ids of the timers to delete.
 */
public class BatchDeleteCloudTiming implements Serializable {

    private List<String> ruleIdList;

    public List<String> getRuleIdList() {
        return ruleIdList;
    }

    public void setRuleIdList(List<String> ruleIdList) {
        this.ruleIdList = ruleIdList;
    }
}

/*
 * Network response model for a backup or sync request. Its data carries a list of per-item results
 * plus an object that holds a sync id. Every field is public and also has a getter and setter, so
 * both access paths read the same value.
 */
package com.prisanex.background.hd.usercenter.login.bean;

import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import java.util.List;

public class BackUpResult extends BaseNetModel {

    public DataBean data;

    public static class DataBean {

        public List<ListBean> list;
        /**
         * Separate payload object holding the sync id returned alongside the list.
         */
        public SyncBean object;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public SyncBean getObject() {
            return object;
        }

        public void setObject(SyncBean object) {
            this.object = object;
        }
    }

    /**
     * Each entry pairs a dataId and syncId with a result string and a message. None of these
     * values is parsed or checked here.
     */
    public static class ListBean {
        public String syncId;
        public String msg;
        public String result;
        public String dataId;

        public String getSyncId() {
            return syncId;
        }

        public void setSyncId(String syncId) {
            this.syncId = syncId;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }
    }

    public static class SyncBean {
        public String syncId;

        public String getSyncId() {
            return syncId;
        }

        public void setSyncId(String syncId) {
            this.syncId = syncId;
        }
    }
}

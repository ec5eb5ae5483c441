/*
 * Plain data holder: a code and msg string plus a DataBean payload. DataBean carries a SyncBean,
 * which holds one syncId, and a list of ListBean entries. Each entry pairs a dataId and syncId
 * with its own result and msg strings. Every field is public and also has a getter or setter (the
 * outer msg has neither). No method checks a value, so any field left unset stays null.
 */
package com.prisanex.background.hd.main.login.bean;

import java.util.List;

public class BackUpResult {

    public String code;
    public DataBean data;
    public String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Payload with two independent parts, a single object and a list; either can be null without
     * the other, since nothing sets them together.
     */
    public static class DataBean {

        public SyncBean object;
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public SyncBean getObject() {
            return object;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setObject(SyncBean object) {
            this.object = object;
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

    /**
     * One entry in the payload list; its msg and result are kept apart from the outer msg and
     * code, so each entry carries its own strings.
     */
    public static class ListBean {
        public String dataId;
        public String msg;
        public String result;
        public String syncId;

        public String getDataId() {
            return dataId;
        }

        public String getMsg() {
            return msg;
        }

        public String getResult() {
            return result;
        }

        public String getSyncId() {
            return syncId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setSyncId(String syncId) {
            this.syncId = syncId;
        }
    }
}

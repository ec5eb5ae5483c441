package com.prisanex.background.hd.data.bean;

/** One change of the user's coins; one row of CREDIT_RECORD. */
public class CreditRecord {
    public Long id;
    public long timeStamp;
    public long totalCredit;
    public int increaseCredit;
    public int consumedCredit;
    public int type;
    public String desc;
    public String uid;
    public String userId;
    public String dataId;
    public String syncId;

    public CreditRecord() {
    }

    public CreditRecord(Long id, long timeStamp, long totalCredit, int increaseCredit, int consumedCredit, int type, String desc, String uid, String userId, String dataId, String syncId) {
        this.id = id;
        this.timeStamp = timeStamp;
        this.totalCredit = totalCredit;
        this.increaseCredit = increaseCredit;
        this.consumedCredit = consumedCredit;
        this.type = type;
        this.desc = desc;
        this.uid = uid;
        this.userId = userId;
        this.dataId = dataId;
        this.syncId = syncId;
    }
}

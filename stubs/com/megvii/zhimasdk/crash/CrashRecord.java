// Stand-in for the Megvii Zhima SDK's CrashRecord (not served): one row of its tb_zm_crash table.
package com.megvii.zhimasdk.crash;

public class CrashRecord {
    private int id;
    private String crashInfo;
    private int uploadStatus;
    private String createTime;

    public void setId(int id) {
        this.id = id;
    }

    public void setCrashInfo(String crashInfo) {
        this.crashInfo = crashInfo;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

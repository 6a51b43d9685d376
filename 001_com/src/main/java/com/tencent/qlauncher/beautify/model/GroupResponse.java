/*
 * Carries the outcome of a group request: whether it succeeded, the group id, the reply count and
 * a tag flag, all as public mutable fields. toString prints them under the label "RspResultInfo",
 * with the tag flag shown as "isTag".
 */
package com.tencent.qlauncher.beautify.model;

public final class GroupResponse {
    public boolean success;//请求结果
    public int groupId;//组id
    public int rspCount;//当前回复数
    public boolean tagged;//是否置标，为false时视为默认情况

    public GroupResponse(boolean success, int groupId, int rspCount, boolean tagged) {
        this.success = success;
        this.groupId = groupId;
        this.rspCount = rspCount;
        this.tagged = tagged;
    }

    /**
     * This constructor leaves tagged at false, which the field comment treats as the default case.
     */
    public GroupResponse(boolean success, int groupId, int rspCount) {
        this.success = success;
        this.groupId = groupId;
        this.rspCount = rspCount;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RspResultInfo{");
        sb.append("success=").append(success);
        sb.append(", groupId=").append(groupId);
        sb.append(", rspCount=").append(rspCount);
        sb.append(", isTag=").append(tagged);
        sb.append('}');
        return sb.toString();
    }
}

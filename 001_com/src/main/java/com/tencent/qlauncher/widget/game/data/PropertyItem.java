/*
 * One property of a game role, with a description, a value and a priority. It is built from the
 * JSON keys sItemDesc, sItemValue and iPri or from a RoleItemInfo, and never changes after
 * construction.
 */
package com.tencent.qlauncher.widget.game.data;

public final class PropertyItem {
    final GameUserInfo owner;
    private String desc;
    private int priority;
    private String value;

    /**
     * The argument order is desc, value, priority, which differs from the order the fields are
     * declared in.
     */
    public PropertyItem(GameUserInfo owner, String desc, String value, int priority) {
        this.owner = owner;
        this.desc = desc;
        this.priority = priority;
        this.value = value;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getValue() {
        return this.value;
    }
}

/*
 * Holds one game role record: game package and short name, zone, role identity and icon, and a
 * list of PropertyItem entries. It is filled either from a server reply by parseFromWupData, or by
 * parseUserGameInfoFromJson from the JSON string that loadUserInfo reads from the key-value store.
 * getJson writes the same keys that the JSON parser reads. getQubeGameInfo turns the game and zone
 * fields into the object sent when requesting widget data.
 */
package com.tencent.qlauncher.widget.game.data;

import TRom.QubeGameInfo;
import TRom.RoleItemInfo;
import TRom.UserRoleDesc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameUserInfo implements Serializable {
    /**
     * This is the same key under which GameWidgetManager reads and removes the stored JSON.
     */
    public static final String KEY_GAME_WIDGET_USER_INFO = "key_game_widget_user_info";
    private String gamePkg;
    private String gameShort;
    private String openId;
    /**
     * This is a raw list whose elements must be PropertyItem, since getJson casts each one. It
     * stays null until a parse finds role items.
     */
    private List propertyList;
    private String roleIconUrl;
    private String roleId;
    private String roleName;
    /**
     * Exposed as getUserRuid and setUserRuid, and stored under the JSON key roleRuid.
     */
    private String roleRuid;
    private int zoneId;
    private String zoneName;
    private int zoneType;

    public final String getGamePkg() {
        return this.gamePkg;
    }

    public final void setGamePkg(String gamePkg) {
        this.gamePkg = gamePkg;
    }

    public final String getGameShort() {
        return this.gameShort;
    }

    public final void setGameShort(String gameShort) {
        this.gameShort = gameShort;
    }

    public final String getRoleId() {
        return this.roleId;
    }

    public final void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public final String getRoleName() {
        return this.roleName;
    }

    public final void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public final int getZoneId() {
        return this.zoneId;
    }

    public final void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public final String getZoneName() {
        return this.zoneName;
    }

    public final void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public final int getZoneType() {
        return this.zoneType;
    }

    public final void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    public final String getRoleIconUrl() {
        return this.roleIconUrl;
    }

    public final void setRoleIconUrl(String roleIconUrl) {
        this.roleIconUrl = roleIconUrl;
    }

    public final List getPropertyList() {
        return this.propertyList;
    }

    public final void setPropertyList(List propertyList) {
        this.propertyList = propertyList;
    }

    public final String getUserRuid() {
        return this.roleRuid;
    }

    public final void setUserRuid(String userRuid) {
        this.roleRuid = userRuid;
    }

    public final String getOpenId() {
        return this.openId;
    }

    public final void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Null string fields are left out, because JSONObject.put with a null value removes the key.
     * The int fields are always written. roleItem is written only when the list has at least one
     * entry. If a put throws, the JSON built so far is still returned.
     */
    public final String getJson() {
        JSONObject jsonItem = new JSONObject();
        try {
            // The key is lowercase openid, matching the key read in parseUserGameInfoFromJson.
            jsonItem.put("openid", this.openId);
            jsonItem.put("gamePkg", this.gamePkg);
            jsonItem.put("gameShort", this.gameShort);
            jsonItem.put("roleRuid", this.roleRuid);
            jsonItem.put("roleId", this.roleId);
            jsonItem.put("roleName", this.roleName);
            jsonItem.put("roleIconUrl", this.roleIconUrl);
            jsonItem.put("zoneId", this.zoneId);
            jsonItem.put("zoneName", this.zoneName);
            jsonItem.put("zoneType", this.zoneType);
            JSONArray jsonArray = null;
            if (this.propertyList != null && this.propertyList.size() > 0) {
                jsonArray = new JSONArray();
                for (PropertyItem item : (List<PropertyItem>) this.propertyList) {
                    JSONObject JsonRoleItem = new JSONObject();
                    JsonRoleItem.put("sItemDesc", item.getDesc());
                    JsonRoleItem.put("sItemValue", item.getValue());
                    // Each entry uses the sItemDesc, sItemValue and iPri keys that
                    // parseUserGameInfoFromJson reads back.
                    JsonRoleItem.put("iPri", item.getPriority());
                    jsonArray.put(JsonRoleItem);
                }
            }
            if (jsonArray != null) {
                jsonItem.put("roleItem", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonItem.toString();
    }

    /**
     * Missing keys become empty strings and zero instead of null, so a round trip through getJson
     * turns null fields into empty strings. propertyList is replaced only when roleItem has at
     * least one entry; otherwise any earlier list is kept. If an element is not a JSON object,
     * getJSONObject throws, the catch ends the loop, and the entries added before it remain.
     */
    public final void parseUserGameInfoFromJson(JSONObject json) {
        try {
            this.openId = json.optString("openid");
            this.gamePkg = json.optString("gamePkg");
            this.gameShort = json.optString("gameShort");
            this.roleId = json.optString("roleId");
            this.roleRuid = json.optString("roleRuid");
            this.roleName = json.optString("roleName");
            this.roleIconUrl = json.optString("roleIconUrl");
            this.zoneId = json.optInt("zoneId");
            this.zoneName = json.optString("zoneName");
            this.zoneType = json.optInt("zoneType");
            JSONArray jarray = json.optJSONArray("roleItem");
            if (jarray != null && jarray.length() > 0) {
                this.propertyList = new ArrayList();
                for (int index = 0; index < jarray.length(); index++) {
                    JSONObject obj = jarray.getJSONObject(index);
                    // Each item keeps this record as its owner.
                    PropertyItem item = new PropertyItem(this, obj.optString("sItemDesc"), obj.optString("sItemValue"), obj.optInt("iPri"));
                    this.propertyList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies only the game and zone fields; sendWidgetRequest sets the role id on the request
     * separately. A blank record yields null names and zero ids.
     */
    public final QubeGameInfo getQubeGameInfo() {
        QubeGameInfo info = new QubeGameInfo();
        info.setEZoneType(this.zoneType);
        info.setIZoneID(this.zoneId);
        info.setSGamePkg(this.gamePkg);
        info.setSGameShort(this.gameShort);
        return info;
    }

    /**
     * Both arguments must be non-null, and GameWidgetInfo checks both before calling. Unlike the
     * JSON path, a present but empty role item list replaces propertyList with an empty list. A
     * null list keeps the earlier one.
     */
    public final void parseFromWupData(UserRoleDesc userDesc, QubeGameInfo gameInfo) {
        this.zoneType = gameInfo.getEZoneType();
        this.gamePkg = gameInfo.getSGamePkg();
        this.zoneId = gameInfo.getIZoneID();
        this.gameShort = gameInfo.getSGameShort();
        this.roleName = userDesc.getSRoleName();
        this.roleId = userDesc.getSRoleId();
        this.roleRuid = userDesc.getSRuid();
        this.zoneName = userDesc.getSGameZone();
        this.roleIconUrl = userDesc.getSIconUrl();
        ArrayList<RoleItemInfo> roleItemList = userDesc.getVRoleItem();
        if (roleItemList != null) {
            this.propertyList = new ArrayList();
            for (RoleItemInfo item : roleItemList) {
                PropertyItem info = new PropertyItem(this, item.getSItemDesc(), item.getSItemValue(), item.getIPri());
                this.propertyList.add(info);
            }
        }
    }
}

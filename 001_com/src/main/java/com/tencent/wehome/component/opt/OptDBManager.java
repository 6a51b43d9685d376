/*
 * Stores message objects (subclasses of OptMsgBase) and their OptMsgAction children in a content
 * provider, serializing each object into one byte blob under the key KEY_OPT_TRANSMISSION_DATA.
 * register maps a class to a service id and acquires the provider client that all later calls
 * share. getClient re-registers lazily whenever that client is missing. Inserts stamp ids from
 * generateId, queries attach actions to their messages by msg_id, and updates and deletes build
 * one batched operation per message and per action, matched on the primary key that TableInfo
 * reports.
 */
package com.tencent.wehome.component.opt;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.tencent.component.db.table.ColumnField;
import com.tencent.component.db.table.ColumnInfo;
import com.tencent.component.db.table.TableInfo;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.qlauncher.utils.ContentProviderUtils;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;
import com.tencent.wehome.component.opt.utils.OptDbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import qrom.component.log.QRomLog;

/**
 * Holds at most one provider client for every registered class. Each class reaches its own table
 * by appending its classToPath segment to OptMsgProvider.contentUri.
 */
public class OptDBManager {
    private ExceptionReporter exceptionReporter;
    private Context context = null;
    /**
     * Maps a message Class to the Integer service id given to register. Insert and update read it
     * to build ids, and getClient reads it to know whether it can re-register a class.
     */
    private Map serviceIds = new ConcurrentHashMap();
    /**
     * Null until an acquire succeeds, and set back to null when a register insert throws
     * RemoteException, so the next getClient call acquires a fresh client.
     */
    private ContentProviderClient client = null;
    /**
     * Created on first use, only by the fallback path of generateId.
     */
    private Random random;

    public OptDBManager(Context context) {
        this.context = context;
        exceptionReporter = new ExceptionReporter(context);
    }
    
    /**
     * Builds the URI path segment from the full class name, so a.b.Msg becomes a_b_Msg. A null
     * class gives an empty segment.
     */
    private static String classToPath(Class<?> clazz){
        if (clazz == null) return "";
        return clazz.getName().replaceAll("\\.", "_");
    }


    /**
     * Records the id before contacting the provider, so the mapping is kept even when no client
     * can be acquired and false is returned. The insert hands the provider the service id and
     * class name, and true means it returned a non-null Uri. A RemoteException releases and clears
     * the shared client.
     */
    public final boolean register(int serviceId, Class<?> type){
        boolean ret = false;
        serviceIds.put(type, Integer.valueOf(serviceId));
        if (client == null){
            client = ContentProviderUtils.acquireProviderClient(context,
                    OptMsgProvider.registerUri);
            if (client == null) {
                return ret;
            }
        }

        ContentValues cv = new ContentValues();
        cv.put("service_id", serviceId);
        cv.put("class_name", type.getName());
        try {
            ret = client.insert(OptMsgProvider.registerUri, cv) != null;
        } catch (RemoteException e) {
            client.release();
            client = null;
            QRomLog.e("OptDBManager", "registerOptMsgClient() register client Exception! " + QRomLog.getStackTraceString(e));
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @return OptMsgBase_{对象列表}。无法获得client或查询无结果时返回null。
     */
    public final List<? extends OptMsgBase> queryOptMsgs(Class<?> type, String whereClause, String[] whereArgs,
            String orderBy) {
        // When no client is held, getClient re-registers this class only if it already has a
        // service id; otherwise the method returns null here.
        ContentProviderClient client = getClient(type);
        if (client == null) return null;
        Cursor c = null;
        try {
            // Any exception from the message query is printed and dropped, leaving c null, so the
            // method falls through to the null return.
            c = client.query(Uri.withAppendedPath(OptMsgProvider.contentUri, classToPath(type)),
                    null, whereClause, whereArgs, orderBy);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        if (c != null && c.moveToFirst()){
            List<? extends OptMsgBase> ret =  (List<? extends OptMsgBase>) OptDbUtils.listFromCursor(type, c, ArrayList.class);
            c.close();
            if (ret != null){
                int len = ret.size();
                // Actions are fetched in pages of at most 500 message ids. For example, 1200
                // messages give 1200 % 500 = 200, so 1200 / 500 + 1 = 3 pages, covering positions
                // 0-500, 500-1000 and 1000-1200.
                int page = (len % 500 == 0) ? len / 500 : len/500 + 1;
                for (int i = 0; i < page; i++){
                    int size = len;
                    List<? extends OptMsgBase> optMsgs = ret;
                    // With a single page the whole result list is used as is. Otherwise each slice
                    // is copied into its own ArrayList, with size set to that slice's length.
                    if (page != 1){
                        int startPos = i * 500;
                        int endPos = startPos + 500 > len ? len : startPos + 500;
                        optMsgs = ret.subList(startPos, endPos);
                        optMsgs = new ArrayList(optMsgs);
                        size = endPos - startPos;
                    }
                    // 查询Msg对应的Action，一个Msg对应多个action
                    Map<Long, OptMsgBase> id_msg_map = new HashMap<Long, OptMsgBase>();
                    List<String> args = new ArrayList<String>(size);
                    StringBuilder where = new StringBuilder();
                    for (int j= 0; j < size; j++){
                        where.append("msg_id");
                        where.append("=?");
                        // The OR is left off after the last term, so three ids give msg_id=? OR
                        // msg_id=? OR msg_id=? with three matching arguments.
                        if (j < size - 1){
                            where.append(" OR ");
                        }
                        OptMsgBase optMsg = optMsgs.get(j);
                        args.add(String.valueOf(optMsg.getId()));
                        id_msg_map.put(optMsg.getId(), optMsg);
                    }
                    String whereAction = where.toString();
                    // Sorting by pri ASC makes each message receive its actions through
                    // addOptMsgAction in ascending priority order.
                    try {
                        c = client.query(Uri.withAppendedPath(OptMsgProvider.contentUri, classToPath(OptMsgAction.class)),
                                null, whereAction, args.toArray(new String[args.size()]), "pri ASC");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        exceptionReporter.reportErrorLevel(-1, "opt", "getOptMsgs", 0, e.getMessage(), null);
                    }
                    if (c != null && c.moveToFirst()){
                        List<? extends OptMsgAction> actions = OptDbUtils.listFromCursor(OptMsgAction.class, c, ArrayList.class);
                        c.close();
                        for (OptMsgAction action : actions){
                            OptMsgBase optMsg = id_msg_map.get(action.getOptMsgId());
                            // An action whose msg_id is not among this page's messages is skipped.
                            if (optMsg != null){
                                optMsg.addOptMsgAction(action);
                            }
                        }
                    } else if (c != null) {
                        c.close();
                    }
                }
            }
            // The full message list is returned even when an action query returned nothing. Such
            // messages simply carry no actions.
            return ret;
        }
        if (c != null) c.close();
        return null;
    }
    
    /**
     * Returns null for a null message, for a missing client, or for a class with no service id.
     * The message id is always overwritten by generateId before serializing. Actions are written
     * one insert each, only after the message insert returned a Uri. Each action insert that
     * completes replaces the returned Uri.
     */
    public final Uri insertOptMsg(OptMsgBase optMsg) {
        if (optMsg != null) {            
            Class type = optMsg.getClass();
            ContentProviderClient client = getClient(type);
            if (client == null) return null;
            Integer sid = (Integer) serviceIds.get(type);
            if (sid == null) return null;
            optMsg.setId(generateId(sid, optMsg.getServiceMsgId()));
            byte[] bytes = OptDbUtils.toBytes(optMsg);
            ContentValues values = new ContentValues();
            values.put("KEY_OPT_TRANSMISSION_DATA", bytes);
            Uri ret = null;
            try {
                ret = client.insert(Uri.withAppendedPath(OptMsgProvider.contentUri, classToPath(optMsg.getClass())), values);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (ret != null) {
                List<OptMsgAction> actions = optMsg.getOptMsgActions();
                if (actions != null && actions.size() > 0){
                    for (OptMsgAction action : actions){
                        action.setId(generateId(sid, action.getServiceActionId()));
                        bytes = OptDbUtils.toBytes(action);
                        values = new ContentValues();
                        values.put("KEY_OPT_TRANSMISSION_DATA", bytes);
                        try {
                            ret = client.insert(Uri.withAppendedPath(OptMsgProvider.contentUri, classToPath(action.getClass())), values);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return ret;
        }
        return null;
    }
    
    /**
     * The client, service id and table path all come from the first element's class, so every
     * message is written to that class's table. Ids for all messages and actions are assigned
     * before anything is sent. Messages then go in one bulkInsert, and all actions go in a second
     * one. Returns the provider's count for the message insert, or 0 for empty input, no client or
     * an unregistered class.
     */
    public final int bulkInsertOptMsgs(List<? extends OptMsgBase> insertList) {
        int num = 0;
        if (insertList != null && insertList.size() > 0) {
            ContentProviderClient client = getClient(insertList.get(0).getClass());
            if (client == null) return 0;
            Integer sid = (Integer) serviceIds.get(insertList.get(0).getClass());
            if (sid == null) return 0;
            int size = insertList.size();
            ContentValues[] values = new ContentValues[size];
            // Collects the actions of every message in one list, so all of them are written in a
            // single call to the action table.
            List<ContentValues> actionList = new ArrayList<ContentValues>();
            for (int i = 0; i < size; i++) {
                OptMsgBase optMsg = insertList.get(i);
                optMsg.setId(generateId(sid, optMsg.getServiceMsgId()));
                byte[] bytes = OptDbUtils.toBytes(optMsg);
                values[i] = new ContentValues();
                values[i].put("KEY_OPT_TRANSMISSION_DATA", bytes);
                List<OptMsgAction> actions = optMsg.getOptMsgActions();
                if (actions != null && actions.size() > 0){
                    for (OptMsgAction action : actions){
                        action.setId(generateId(sid, action.getServiceActionId()));
                        bytes = OptDbUtils.toBytes(action);
                        ContentValues value = new ContentValues();
                        value.put("KEY_OPT_TRANSMISSION_DATA", bytes);
                        actionList.add(value);
                    }
                }
            }
            System.currentTimeMillis();
            try {
                num = client.bulkInsert(Uri.withAppendedPath(OptMsgProvider.contentUri, classToPath(insertList.get(0).getClass())), values);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            
            // Actions are written only when at least one message row was reported inserted.
            if (num > 0 && actionList.size() > 0){
                System.currentTimeMillis();
                ContentValues[] actionContentValues = new ContentValues[actionList.size()];
                try {
                    client.bulkInsert(Uri.withAppendedPath(OptMsgProvider.contentUri, classToPath(OptMsgAction.class)),
                                   actionList.toArray(actionContentValues));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return num;
    }

    /**
     * 更新msg对象对应的数据库记录，使用msg中的id进行数据筛选
     */
    public final int updateOptMsg(OptMsgBase updateObj) {
        // Queues one update for the message, selected by its primary-key value, plus one update
        // per attached action. All of them are applied together through applyBatch. Returns 0 for
        // null input, no client or no key field. Otherwise it returns 1 once the batch call is
        // reached.
        if (updateObj == null) return 0;
        Class type = updateObj.getClass();
        ContentProviderClient client = getClient(type);
        if (client == null) return 0;
        String msgStr = classToPath(type);
        ColumnField field = getPrimaryKeyField(type);
        if (field == null) return 0;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // The selection has the form key=?, and getKeyValue supplies the key read directly from
        // the object rather than from the database.
        String whereClause = field.getColumnName() + "=?";
        String[] whereArgs = new String[] { getKeyValue(updateObj, field) };
        byte[] bytes = OptDbUtils.toBytes(updateObj);
        ContentValues contentValues = new ContentValues();
        contentValues.put("KEY_OPT_TRANSMISSION_DATA", bytes);
        operations.add(ContentProviderOperation.newUpdate(Uri.withAppendedPath(OptMsgProvider.contentUri, msgStr))
                .withValues(contentValues).withSelection(whereClause, whereArgs).build());
        List<OptMsgAction> actions = updateObj.getOptMsgActions();
        ColumnField actionField = getPrimaryKeyField(OptMsgAction.class);
        String actionPath = classToPath(OptMsgAction.class);
        Integer sid = (Integer) serviceIds.get(type);
        if (actions != null && actions.size() > 0){
            for (OptMsgAction action : actions){
                // An id of -1 marks an action without an id yet. It receives one from generateId
                // before its key is read, but only when the message class has a service id.
                if (action.getId() == -1 && sid != null) {
                    action.setId(generateId(sid, action.getServiceActionId()));
                }
                whereClause = actionField.getColumnName() + "=?";
                whereArgs = new String[] { getKeyValue(action, actionField) };
                bytes = OptDbUtils.toBytes(action);
                contentValues = new ContentValues();
                contentValues.put("KEY_OPT_TRANSMISSION_DATA", bytes);
                operations.add(ContentProviderOperation.newUpdate(Uri.withAppendedPath(OptMsgProvider.contentUri, actionPath))
                        .withValues(contentValues).withSelection(whereClause, whereArgs).build());
            }
        }
        try {
            client.applyBatch(operations);
        } catch (RemoteException e) {
        } catch (OperationApplicationException e) {
        }
        return 1;
    }

    /**
     * similar to bulkInsert, update all items according to their id.
     */
    public final int updateOptMsgs(List<? extends OptMsgBase> updateList) {
        // The list form of updateOptMsg. The table path and primary key come from the first
        // element's class, and every message and action update goes into a single batch. Returns
        // the list size once a client and key field are found, not the number of rows the provider
        // changed.
        int ret = 0;
        if (updateList != null && updateList.size() > 0) {
            Class type = updateList.get(0).getClass();
            ContentProviderClient client = getClient(type);
            if (client == null) return 0;
            Integer sid = (Integer) serviceIds.get(type);
            ret = updateList.size();
            OptMsgBase obj = updateList.get(0);
            String path = classToPath(obj.getClass());
            ColumnField field = getPrimaryKeyField(obj.getClass());
            if (field == null) return 0;
            ColumnField actionColumnField = getPrimaryKeyField(OptMsgAction.class);
            String actionPath = classToPath(OptMsgAction.class);
            String whereClause = field.getColumnName() + "=?";
            String[] whereArgs = new String[1];
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(updateList.size());
            for (OptMsgBase updateObj : updateList) {
                byte[] bytes = OptDbUtils.toBytes(updateObj);
                ContentValues contentValues = new ContentValues();
                contentValues.put("KEY_OPT_TRANSMISSION_DATA", bytes);
                whereArgs[0] = getKeyValue(updateObj, field);
                operations.add(ContentProviderOperation.newUpdate(Uri.withAppendedPath(OptMsgProvider.contentUri, path))
                        .withValues(contentValues).withSelection(whereClause, whereArgs).build());
                
                List<OptMsgAction> actions = updateObj.getOptMsgActions();
                // Action updates are added only when the action table has a primary-key field.
                // Actions with id -1 get generated ids here as well.
                if (actions != null && actions.size() > 0 && actionColumnField != null) {
                    for (OptMsgAction action : actions){
                        if (action.getId() == -1 && sid != null){
                            action.setId(generateId(sid, action.getServiceActionId()));
                        }
                        String actionWhereClause = actionColumnField.getColumnName() + "=?";
                        String[] actionWhereArgs = new String[] { getKeyValue(action, actionColumnField) };
                        bytes = OptDbUtils.toBytes(action);
                        contentValues = new ContentValues();
                        contentValues.put("KEY_OPT_TRANSMISSION_DATA", bytes);
                        operations.add(ContentProviderOperation.newUpdate(Uri.withAppendedPath(OptMsgProvider.contentUri, actionPath))
                                .withValues(contentValues).withSelection(actionWhereClause, actionWhereArgs).build());
                    }
                }
                
            }
            try {
                client.applyBatch(operations);
            } catch (RemoteException e) {
            } catch (OperationApplicationException e) {
            }
        }
        return ret;
    }
    
    /**
     * Deletes the message row and each action currently attached to the object, all by primary key
     * in one batch. Action rows not loaded on the object are left in place. Returns 0 for null
     * input, no client or no key field, and 1 once the batch is reached.
     */
    public final int deleteOptMsg(OptMsgBase deleteObj) {
        if (deleteObj == null) return 0;
        Class type = deleteObj.getClass();
        ContentProviderClient client = getClient(type);
        if (client == null) return 0;
        String msgStr = classToPath(type);
        ColumnField field = getPrimaryKeyField(type);
        if (field == null) return 0;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        String whereClause = field.getColumnName() + "=?";
        String[] whereArgs = new String[] { getKeyValue(deleteObj, field) };
        operations.add(ContentProviderOperation.newDelete(Uri.withAppendedPath(OptMsgProvider.contentUri, msgStr))
                .withSelection(whereClause, whereArgs).build());
        List<OptMsgAction> actions = deleteObj.getOptMsgActions();
        ColumnField actionField = getPrimaryKeyField(OptMsgAction.class);
        String actionPath = classToPath(OptMsgAction.class);
        if (actions != null && actions.size() > 0 && actionField != null){
            for (OptMsgAction action : actions){
                whereClause = actionField.getColumnName() + "=?";
                whereArgs = new String[] { getKeyValue(action, actionField) };
                operations.add(ContentProviderOperation.newDelete(Uri.withAppendedPath(OptMsgProvider.contentUri, actionPath))
                        .withSelection(whereClause, whereArgs).build());
            }
        }
        try {
            client.applyBatch(operations);
        } catch (RemoteException e) {
        } catch (OperationApplicationException e) {
        }
        return 1;
    }

    /**
     * The list form of deleteOptMsg, keyed by the first element's class. Each message is followed
     * in the batch by deletes for its attached actions. Returns the list size once a client and
     * key field are found.
     */
    public final int deleteOptMsgs(List<? extends OptMsgBase> deleteList) {
        int ret = 0;
        if (deleteList != null && deleteList.size() > 0) {
            ContentProviderClient client = getClient(deleteList.get(0).getClass());
            if (client == null) return 0;
            ret = deleteList.size();
            OptMsgBase obj = deleteList.get(0);
            String path = classToPath(obj.getClass());
            ColumnField field = getPrimaryKeyField(obj.getClass());
            if (field == null) return 0;
            String whereClause = field.getColumnName() + "=?";
            ColumnField actionField = getPrimaryKeyField(OptMsgAction.class);
            String actionPath = classToPath(OptMsgAction.class);
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(deleteList.size());
            String args[] = new String[1];
            for (OptMsgBase updateObj : deleteList) {
                args[0] = getKeyValue(updateObj, field);
                operations.add(ContentProviderOperation.newDelete(Uri.withAppendedPath(OptMsgProvider.contentUri, path))
                        .withSelection(whereClause, args).build());
                List<OptMsgAction> actions = updateObj.getOptMsgActions();
                if (actions != null && actions.size() > 0 && actionField != null){
                    for (OptMsgAction action : actions){
                        String actionWhereClause = actionField.getColumnName() + "=?";
                        String[] actionArgs = new String[] { getKeyValue(action, actionField) };
                        operations.add(ContentProviderOperation.newDelete(Uri.withAppendedPath(OptMsgProvider.contentUri, actionPath))
                                .withSelection(actionWhereClause, actionArgs).build());
                    }
                }
            }
            try {
                client.applyBatch(operations);
            } catch (RemoteException e) {
            } catch (OperationApplicationException e) {
            }
        }
        return ret;
    }
    
    /**
     * 删除obj对应的所有数据
     */
    public final int deleteAllOptMsgs(Class<?> clazz) {
        // Loads every row of the class, with their actions, through queryOptMsgs and passes them
        // to deleteOptMsgs. When the query returns null because there is no client or no rows,
        // deleteOptMsgs returns 0.
        return deleteOptMsgs(queryOptMsgs(clazz, null, null, null));
    }
    
    /**
     * 搜索类clazz中的主键字段，如果没有，返回null。
     */
    private static ColumnField getPrimaryKeyField(Class<?> clazz) {
        // Uses the table's declared id column when one exists. Otherwise it walks the column map
        // and returns the first column flagged as primary key in the map's iteration order, or
        // null when no column is flagged.
        TableInfo tableInfo = TableInfo.get(clazz);
        ColumnInfo primaryInfo = tableInfo.getIdColumn();
        if (primaryInfo == null) {
            Map<String, ColumnField> map = tableInfo.getColumns();
            boolean isFirst = false;
            ColumnField first = null;
            ColumnField temp;
            for (String key : map.keySet()) {
                temp = map.get(key);
                if (temp.isPrimaryKey()) {
                    first = temp;
                    isFirst = true;
                }
                if (isFirst) return first;
            }
            return first;
        } else {
            return primaryInfo;
        }
    }
    
    /**
     * 获取字段field对应在对象obj中的值，这里没有采用数据库的查询。
     */
    private static String getKeyValue(Object obj, ColumnField field) {
        // INTEGER columns are read as a Long and written as decimal text, and TEXT columns are
        // returned unchanged. Any other column type leaves the initial empty string.
        String str = "";
        switch (field.getColumnType()) {
        case INTEGER:
            str = String.valueOf(((Long) field.getValue(obj)));
            break;
        case TEXT:
            str = ((String) field.getValue(obj));
            break;
        default:
            break;
        }
        return str;
    }

    /**
     * When both ids are positive, the id is service_id * 100000000 + service_msg_id, so service 3
     * with message 42 gives 300000042. Ids from different services stay apart only while the
     * message part is below 1e8. Otherwise the id is the milliseconds elapsed since a fixed
     * offset, times 1000, plus a random 0-999. Two ids made in the same millisecond then differ in
     * their last three digits unless the random draws repeat.
     */
    private long generateId(long service_id, long service_msg_id) {
        long ret;
        if (service_id > 0 && service_msg_id > 0) {
            ret = service_id * (long) 1e8 + service_msg_id;
        } else {
            if (random == null) {
                random = new Random();
            }
            ret = (System.currentTimeMillis() - 1443596114828L) * 1000 + random.nextInt(1000);
        }
        return ret;
    }

    // Lazily registers the class to obtain the shared provider client.
    private ContentProviderClient getClient(Class<?> type) {
        // The null check is repeated inside a lock on the class object, so only one thread at a
        // time runs the re-registration from this method. register sets the field itself, and
        // whatever it left, possibly null, is returned.
        if (client == null){
            synchronized(OptDBManager.class){
                if (client == null){
                    Integer sid = (Integer) serviceIds.get(type);
                    if (sid != null) {
                        register(sid, type);
                    }
                }
            }
        }
        return client;
    }
}

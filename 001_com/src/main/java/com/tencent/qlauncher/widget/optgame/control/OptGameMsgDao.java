/*
 * Reads game widget messages for one game key from the shared message store, newest first, and
 * passes message updates back to that store.
 */
package com.tencent.qlauncher.widget.optgame.control;

import com.tencent.qlauncher.widget.optgame.entity.OptGameWidgetMsg;
import com.tencent.wehome.component.opt.OptManager;

import java.util.List;

/**
 * 数据操作类
 *
 */
public final class OptGameMsgDao {
	
	private OptManager optManager = OptManager.getInstance();
	
	public final List queryByGameKey(String gameKey) {
		List msgs = queryMsgs("game_key =  ? ", new String[] {gameKey});
		// An empty result is turned into null, so callers only have to test for null.
		return (msgs != null && !msgs.isEmpty()) ? msgs : null;
	}

	public final boolean deleteMsg(OptGameWidgetMsg msg) {
		// Success means the store reported at least one affected row.
		return optManager.updateMsg(msg) > 0;
	}
	
	private List queryMsgs(String selection, String[] selectionArgs) {
		return optManager.queryMsgs(10002,
				selection, selectionArgs, "_id desc ");
	}
	
}

/*
 * Three kinds of find result: contact, app and entrance.
 */
package com.tencent.qlauncher.find.model;

public enum FindType {

	TYPE_CONTACT,
	TYPE_APP,
	TYPE_ENTRANCE;
}

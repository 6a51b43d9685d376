/*
 * Named group with a description and a raw list of children.
 */
package com.tencent.qlauncher.find.model;

import java.util.List;

public final class FindGroup {

	public String name;
	public String description;
	public List children;
}

/*
 * Tracks a target and a current scroll position on both axes, starting at (0, 0.5); targets reach
 * current only through update or snapToTarget.
 */
package com.tencent.qlauncher.home;

final class WorkspaceScrollProgress
{
	final Workspace workspace;
	float targetX;
	float targetY;
	float currentX;
	float currentY;

	public WorkspaceScrollProgress(Workspace workspace)
	{
		this.workspace = workspace;
		this.currentX = 0.0F;
		this.currentY = 0.5F;
		float initialTargetX = 0.0F;
		this.targetX = initialTargetX;
		float initialTargetY = 0.5F;
		this.targetY = initialTargetY;
	}

	/**
	 * Copies the target into current and returns true only when either axis differed, so callers
	 * can skip work when nothing moved.
	 */
	public final boolean update()
	{
		boolean changed = true;
		if ((Float.compare(currentX, targetX) == 0) && (Float.compare(currentY, targetY) == 0))
			changed = false;
		if (changed)
		{
			currentX = targetX;
			currentY = targetY;
		}
		return changed;
	}

	public final float getCurrentX()
	{
		return currentX;
	}

	public final float getCurrentY()
	{
		return currentY;
	}

	public final void setTargetX(float value)
	{
		float lowerBound = 0.0F;
		// Clamped to the range 0 to 1: 1.3 becomes 1.0 and -0.2 becomes 0.
		float capped = Math.min(value, 1.0F);
		this.targetX = Math.max(lowerBound, capped);
	}

	public final void snapToTarget()
	{
		this.currentX = targetX;
		this.currentY = targetY;
	}
}

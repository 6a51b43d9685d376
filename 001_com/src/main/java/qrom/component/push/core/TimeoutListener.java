/*
 * Timeout callback for a ShortConnBase send. If no reply has moved state off 1, it sets state 2
 * when the network is down or 6 otherwise, then posts the next step.
 */
package qrom.component.push.core;

import qrom.component.push.base.timer.TimerCallback;
import qrom.component.push.base.timer.TimerEvent;

final class TimeoutListener implements TimerCallback
{
	final ShortConnBase owner;

	TimeoutListener(ShortConnBase owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean onTimer(TimerEvent e)
	{
		if (owner.state == 1)
		{
			if (!ShortConnBase.isNetModuleWorking())
			{
				owner.state = 2;
				owner.postNextStep();
			} else
			{
				owner.state = 6;
				owner.postNextStep();
			}
		}
		return false;
	}
}

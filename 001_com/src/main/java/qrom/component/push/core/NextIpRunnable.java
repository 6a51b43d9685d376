/*
 * Runs the next step of a ShortConnBase on its handler thread: state 2 reports a network error,
 * states 3 and 6 try the next address, and every other state does nothing.
 */
package qrom.component.push.core;

final class NextIpRunnable implements Runnable
{
	final ShortConnBase owner;

	NextIpRunnable(ShortConnBase owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		switch (owner.state)
		{
		case 2:
			owner.onNetworkError();
			break;
		case 3:
		case 6:
			owner.tryNextIp();
			break;
		case 0:
		case 1:
		case 4:
		case 5:
		}
	}
}

/*
 * Copies the activity's pendingItems into its items list and tells the adapter to redraw; any
 * exception is printed and that refresh is dropped.
 */
package app.telmelix;

public class ListRefreshRunnable implements Runnable
{
	public final MyVideoActivity	activity;

	public ListRefreshRunnable(MyVideoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		try
		{
			activity.items.clear();
			activity.items.addAll(activity.pendingItems);
			activity.adapter.notifyDataSetChanged();					
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}

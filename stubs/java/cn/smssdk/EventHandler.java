// Stand-in for the SMS code service's result handler (no registry serves that SDK).
package cn.smssdk;

public abstract class EventHandler {
	public abstract void afterEvent(int event, int result, Object data);
}

package xyz.jallaria.tuzi.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple listener list that fans one message out to every registered listener in registration
 * order.
 */
public class TongZhi {
	private List<MessageListener> list=new ArrayList<>();
	public TongZhi(){
	}
	public void register(MessageListener messageListener){
		// Duplicates are not checked, so a listener registered twice is called twice.
		list.add(messageListener);
	}
	public void delete(MessageListener messageListener){
		this.list.remove(messageListener);
	}
	public void sendMessage(String... string ){
		// A copy is walked, so a listener that removes itself during dispatch does not make the
		// next listener get skipped.
		List<MessageListener> listeners=new ArrayList<>(list);
		for (int i = 0; i <listeners.size() ; i++) {
			listeners.get(i).onMessageListener(string);
		}
	}
	public interface MessageListener {
		void  onMessageListener(String... strings);
	}
}

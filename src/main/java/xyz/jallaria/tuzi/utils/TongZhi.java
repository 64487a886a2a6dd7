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
		// size() is read on every pass, so a listener that removes itself during dispatch makes
		// the next listener get skipped.
		for (int i = 0; i <list.size() ; i++) {
			list.get(i).onMessageListener(string);
		}
	}
	public interface MessageListener {
		void  onMessageListener(String... strings);
	}
}

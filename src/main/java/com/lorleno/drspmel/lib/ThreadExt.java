package com.lorleno.drspmel.lib;


/**
 * Calls body() every period ms on its own thread until stop(), then calls clean() on that thread.
 */
public abstract class ThreadExt implements Runnable{
	Thread thread;
	boolean suspended =false;
	boolean stopped   =false;
	long period = 0;
	
	public ThreadExt(String name){
	    thread = new Thread(this, name);
	}
	
	public void suspend(){
		if(suspended == false){
			suspended = true;
			// Cuts the current sleep short so suspension takes effect without waiting a full
			// period.
			thread.interrupt();		
		}
	}
	
	public void resume(){
		suspended = false;
	}
	
	public void stop(){
		stopped = true;
		thread.interrupt();
	}
	
	/**
	 * The thread can be started only once. A second call throws IllegalThreadStateException.
	 */
	public void start(long time, boolean daemon){
		period = time;
		thread.setDaemon(daemon);
		thread.start();
	}
	
	public void setPeriod(long time){
		period = time;
	}
	
	@Override
	public void run() {

		while (stopped==false) {
			// An interrupt from suspend() that found the thread awake only sends it back to the
			// flag checks, so it cannot reach the next body().
			if(Thread.interrupted()) continue;
			if(suspended==false) {
				body();
				try {
					Thread.sleep(period);
				}catch(InterruptedException e){
					// An interrupted sleep goes straight back to the flag checks.
					continue;
				}
			}
			else{
				Thread.yield();
			}
		}
		clean();
	}
	
	public abstract void body();
	public abstract void clean();
}

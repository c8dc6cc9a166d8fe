/*
 * When run, closes the listener's speech activity; onResults posts it 500 ms after launching the
 * browser.
 */
package cn.renrira.msearch.activity;

final class FinishActivityRunnable implements Runnable{
	final SpeechRecognitionListener owner;
	FinishActivityRunnable(SpeechRecognitionListener owner){
		this.owner = owner;
	}
    public final void run(){
    	owner.activity.finish();  
    }
}

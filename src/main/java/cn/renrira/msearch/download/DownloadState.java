/*
 * Six download states, with conversions from an index or a name. Both converters are instance
 * methods, so they must be called on some constant, and each maps anything unrecognised to Error.
 */
package cn.renrira.msearch.download;

public enum DownloadState {
	Stop,
	Progress,
	Complete,
	Error,
	Pause,
	Pending;
	
	/**
	 * Indexes 0 to 5 follow declaration order, matching ordinal(); e.g. 4 gives Pause, 9 gives
	 * Error.
	 */
	public DownloadState valueOf(int index){
		
		switch(index){
		case 0:
			return Stop;
		case 1:
			return Progress;
		case 2:
			return Complete;
		case 3:
			return Error;
		case 4:
			return Pause;	
		case 5:
			return Pending;
		default:
			return Error;
		}
		
	}
	
	/**
	 * Matches the exact constant names, case-sensitive; a null argument throws
	 * NullPointerException.
	 */
	public DownloadState valueOfString(String strDesc){
		return (  strDesc.equals("Stop") ? DownloadState.Stop : 
			    	  strDesc.equals("Progress") ?  DownloadState.Progress : 
			    	  strDesc.equals("Complete") ? DownloadState.Complete : 
			    	  strDesc.equals("Error") ? DownloadState.Error : 
			    	  strDesc.equals("Pause") ? DownloadState.Pause : 
			    	  strDesc.equals("Pending") ? DownloadState.Pending:
			    		  DownloadState.Error
			    	);
	}
	
	@Override
	public String toString(){
		return (  this == DownloadState.Stop ? "Stop" : 
			    	   this == DownloadState.Progress ? "Progress" : 
			    	   this == DownloadState.Complete ? "Complete" : 
			    	   this == DownloadState.Error ? "Error" :
			    	   this == DownloadState.Pause ? "Pause": 
			    	   this == DownloadState.Pending ? "Pending" :
			    "Error"
			    	);
	}
	
}

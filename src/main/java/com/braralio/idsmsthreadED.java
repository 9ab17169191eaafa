/*
 * Pairs an SMS row id with its thread id. The no-arg form sets both to -1. Both setters store any
 * value and always return true, so their result carries no information.
 */
package com.braralio;

public class idsmsthreadED {
	public long ID; // de la taula SMS
	public long THREAD; // thread del SMS
	public int MODE_OPTIONS; // 0: read SMS// 1: unread SMS
	public int MODE_OPTIONS2;
	
	
	public idsmsthreadED ()
		{
    	ID = -1;
    	THREAD = -1;
    	MODE_OPTIONS = 0;
        MODE_OPTIONS2 = 0;

		}
	
	public idsmsthreadED (long idsms, long threadsms){
    	ID = idsms;
    	THREAD = threadsms;
    	MODE_OPTIONS = 0;
        MODE_OPTIONS2 = 0;
    	}
	
	public long getID(){
    	return ID;
    	}
	
	public long getTHREAD(){
    	return THREAD;
    	}
	
	public boolean setID(long ID_EXTERN){
		ID = ID_EXTERN;
    	return true;
    	}
	
	public boolean setTHREAD(long THREAD_EXTERN){
    	THREAD = THREAD_EXTERN;
    	return true;
    	}
	
	
	
    
    
}

/*
 * Records a pending instant message by its id, thread and group flag. The no-arg form sets both
 * ids to -1.
 */
package com.braralio;

public class im_pending {
	
	long ID_UNIC = -1;
	int THREAD = -1;
	boolean is_IM_GRUP = false;
	
	
	public im_pending(long id_unic_im, int thread_IM, boolean isGRUP)
	{
		ID_UNIC = id_unic_im;
		THREAD = thread_IM;
		is_IM_GRUP = isGRUP;
	}
	
	public im_pending()
	{
		ID_UNIC = -1;
		THREAD = -1;
		is_IM_GRUP = false;
	}

}

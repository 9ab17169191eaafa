package com.braralio;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Helper over the SMS content provider plus the in-memory chat, inbox and IM tables held in static
 * fields of braralio.
 */
public class SMSManager
{
	public static final String BODY = "body";
	public static final String ADDRESS = "address";
	public static final String DATE = "date";
	public static final String READ = "read";
	public static final String THREAD_ID = "thread_id";
	public static final String STATUS = "status";
	public static final String PROTOCOL = "protocol";
	public static final String REPLY_PATH_PRESENT = "reply_path_present";
	public static final String SUBJECT = "subject";
	public static final String PERSON = "person";
	/**
	 * PERSON_ID names the same "person" column as PERSON.
	 */
	public static final String PERSON_ID = "person";
	public static final String SERVICE_CENTER = "service_center";

	public static final int STATUS_NONE = -1;
	public static final int STATUS_COMPLETE = 0;
	public static final int STATUS_PENDING = 64;
	public static final int STATUS_FAILED = 128;

	public static boolean updateMessageAsRead( ContentResolver cr, long IDsms )
	{
		Uri base = Uri.parse( "content://sms/" + IDsms );
		ContentValues values = new ContentValues( 1 );
		values.put( READ, true );

		int updatedRows = cr.update( base, values, null, null );

		if ( updatedRows == 1 )
			return ( true );
		else
			return ( false );
	}

	/**
	 * Inserts address, optional date, read as 1 or 0, and body into the folder uri, then queries
	 * the row uri that insert returned for _id and thread_id. The result starts as (-1, -1). If
	 * the read-back throws, the id falls back to the raised SW.lastIDSMS. If the insert throws,
	 * the counter is lowered and (-1, -1) is returned.
	 */
	public static idsmsthreadED addMessageToUri( ContentResolver cr, Uri uri, String to, String body, String subject, Long date, boolean read, boolean deliveryReport, long threadId )
	{
		idsmsthreadED idsmsThread = new idsmsthreadED( -1, -1 );
		try
		{
			// Raised before the insert so the fallback id can use it; it is undone in the outer
			// catch when the insert fails.
			SW.lastIDSMS++;
			ContentValues values = new ContentValues( 7 );

			values.put( ADDRESS, to );

			if( date != null )
				values.put( DATE, date );

			values.put( READ, read ? 1 : 0 );
			values.put( BODY, body );
			Uri nou = cr.insert( uri, values );
			String[] columsWant = { "_id", "thread_id" };
			// Read back through the uri the insert answered: the row just inserted.
			String sortOrder = "date DESC";

			try
			{
				Cursor cursor = cr.query( nou, columsWant, null, null, sortOrder );
				cursor.moveToFirst();

				// An empty cursor leaves both placeholders at -1.
				if ( cursor.getCount() > 0 )
				{
					idsmsThread.setID( cursor.getLong( 0 ) );
					idsmsThread.setTHREAD( cursor.getLong( 1 ) );
				}
				cursor.close();
			}
			catch ( Exception e )
			{
				idsmsThread.setID( SW.lastIDSMS );
			}
		}
		catch ( Exception e )
		{
			SW.lastIDSMS--;
		}
		return ( idsmsThread );
	}

	/**
	 * Scans chat thread pos for an entry whose idSMS matches, or for an IM entry whose timestamp
	 * equals IDUNIC. An IM match is marked erased in its IM table and deleted via bdMISSATGESIM;
	 * an idType 1 match marks its inbox copy erased. The entry is then removed and the read count
	 * decremented. Returns the removed index, -2 when the thread became empty and was deleted, or
	 * -1 when idSMS is negative, nothing matches or anything throws.
	 */
	public static int deletefromThreadXATandUpdateErased( long idSMS, int pos, long IDUNIC )
	{
		int posReturn = -1;
		// A negative idSMS is rejected here, even though IM entries could otherwise match by
		// IDUNIC.
		if ( idSMS < 0 )
			return ( posReturn );
		try
		{
		for ( int i = 0; i < braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.size(); i++ )
		{
			if ( ( braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.get( i ).idSMS == idSMS ) || ( ( braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.get( i ).XAT_IS_IM ) && ( braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.get( i ).timestamp == IDUNIC) ))
			{
				posReturn = i;
				if((braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.get( i ).XAT_IS_IM)  )
					{
					braralio.missatgesIM[braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.get( i ).XAT_INDEX_TABLE_IM].llistat_IM[braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.get( i ).XAT_OFFSET_IM].setErased( true );
					braralio.bdMISSATGESIM.deleteIMformat(braralio.missatgesIM[braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.get( i ).XAT_INDEX_TABLE_IM].llistat_IM[braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.get( i ).XAT_OFFSET_IM]);
					}
					else
				if(braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.get( i ).idType==1)  
					{
					for ( int y = 0; y < braralio.currentSMSINBOX; y++ )
					{
						try
						{
							if ( braralio.missatgesSMS_INBOX[y].getID() == idSMS )
							{
								braralio.missatgesSMS_INBOX[y].setErased( true );
	                			// Setting y to the bound ends the inbox scan after the first
	                			// match.
	                			y=braralio.currentSMSINBOX;
	            				}
						}
						catch( Exception e )
						{
		
						}
					}
				}
					
				// BORRAR MISSATGE EN POSICIO i
				for ( int x = i; x < braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.size() - 1; x++ )
				{
					// Shifts later entries down one slot before dropping the last one. For size 4
					// and i = 1, slots 1 and 2 take entries 2 and 3, and slot 3 is removed.
					braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.set( x, braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.get( x + 1 ) );
				}
				braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.remove( braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.size() - 1 );
				braralio.missatgesCHAT[pos].getLListatThread().decSMSllegits();
				if ( braralio.missatgesCHAT[pos].getLListatThread().arrayIDsSMS.size() == 0 )
				{
					// The PIN is read before the conversation is deleted, so matching contacts can
					// be unlinked afterwards.
					String PIN_FOR_THREAD_ESBORRAR = braralio.missatgesCHAT[pos].PIN;
							braralio.esborrar_conversaXAT( pos, true, true, braralio.missatgesCHAT[pos].getLListatThread().threadID );
							try
							{
								for ( int j = 0; j < braralio.listContactes.size(); j++ )
								{
									// Only contacts of type TYPE_NO_REQUEST with the same PIN lose
									// their thread link; -1 marks no thread.
									if ( braralio.listContactes.get( j ).TYPE_REQUEST == SW.TYPE_NO_REQUEST )
									if ( braralio.listContactes.get( j ).PIN.equals( PIN_FOR_THREAD_ESBORRAR ) )
										braralio.listContactes.get( j ).ThreadID = -1;
								}
							}
							catch ( Exception e )
							{
								SW.Debug( 6, "PETADA RESETEJEM THREAD" + e );
							}
					
					SW.showingListSMSBubble = false;

					braralio.sMachine.sB.extraContact_visible( SW.appContext, false, null, null );
					braralio.sMachine.sB.changeCurrentBustia( SW.CURRENT_BUSTIA_CHAT );
					// -2 tells the caller that the whole thread is gone, not just one row.
					posReturn = -2;
				}

				return ( posReturn );
			}
		}
		}
		catch( Exception e )
		{
			return ( -1 );
		}
		return ( -1 );
	}

	/**
	 * Inbox only: marks the message erased and returns how many non-erased messages came before
	 * it, which is its place in the visible list. For [A, B erased, C], erasing C returns 1. If no
	 * id matches, it returns the count of all non-erased messages. Any other folder gives -1.
	 */
	public static int updateToErased( long idSMS, String folder )
	{
		int indexErased = 0;
		if ( folder.equals( braralio.INBOX_SMS_FOLDER ) )
		{
			for ( int i = 0; i < braralio.currentSMSINBOX; i++ )
			{
				if ( braralio.missatgesSMS_INBOX[i].getID() == idSMS )
				{
					braralio.missatgesSMS_INBOX[i].setErased( true );
					return ( indexErased );
				}
				if ( !braralio.missatgesSMS_INBOX[i].erased() ) indexErased++;
			}
			return ( indexErased );
		}
		else
		return ( -1 );
	}

	/**
	 * Deletes one row through mainBustia's resolver. Exceptions are swallowed, so every
	 * non-negative id returns true and only a negative id returns false.
	 */
	public static boolean deleteSMSbyID( long ID )
	{
		if ( ID < 0 )
			return ( false );
		try
		{
			braralio.mainBustia.getContentResolver().delete( Uri.parse( "content://sms/" + ID ), null, null );
		}
		catch ( Exception e )
		{
		}
		return ( true );
	}

	/*
	 * Metodo para borrar todos los SMSs de una carpeta.
	 */
	public static void deleteSMS( String carpetaSMS )
	{
		Cursor c = null;
		try
		{
			// Obtenemos todos los mensajes existentes.
			Uri uriSms = Uri.parse( carpetaSMS );
			c = stateMachine.mainActivity.getContentResolver().query( uriSms, new String[] { "_id", "thread_id" }, null, null, null );
			// A null or empty cursor skips the delete loop.
			if ( c != null && c.moveToFirst() )
			{
				do
				{
					// Obtenemos un SMS
					long Id = c.getLong( 0 );

					// Borramos ese SMS.
					System.out.println( "Esborrem el missatge Id:: " + Id + " de la carpeta " + carpetaSMS );
					stateMachine.mainActivity.getContentResolver().delete( Uri.parse( "content://sms/" + Id ), null, null );

				} while ( c.moveToNext() );
			}
		}
		catch ( Exception e )
		{
			System.out.println( "Exception:: " + e );
		}
		finally
		{
			if ( c != null ) c.close();
		}
	}
}
